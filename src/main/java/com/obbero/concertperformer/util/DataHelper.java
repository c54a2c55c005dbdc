/*
 * Builds a province, city and district tree from the bundled asset named "city". The asset is a
 * JSON object whose "list" array holds provinces with nested "city" and "district" arrays. Each
 * city records its province id and each district its city id, so lookups can walk back up the
 * tree.
 */
package com.obbero.concertperformer.util;

import android.content.Context;

import com.obbero.concertperformer.bean.City;
import com.obbero.concertperformer.bean.District;
import com.obbero.concertperformer.bean.Province;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据提供类，这里提取了城市相关的数据。
 * 
 */
public class DataHelper {
	public static ArrayList<Province> getCityData(Context context){
		InputStream inStream = null;
		try {
			inStream = context.getAssets().open("city");
		
			// The whole asset is read into one buffer sized by available() and decoded as UTF-8.
			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);
			inStream.close();
			String data = new String(buffer, "utf-8");
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			ArrayList<Province> list = new ArrayList<Province>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject provinceObj = jsonArray.optJSONObject(i);
				String name = provinceObj.optString("name");
				String id =  provinceObj.optString("id");
				Province province = new Province();
				province.setName(name);
				province.setId(id);
				ArrayList<City> child = new ArrayList<City>();
				// Child lists are attached before they are filled, so anything parsed before an
				// inner error is kept.
				province.setChild(child);
				list.add(province);
				// An error among a province's cities is swallowed: the province stays with the
				// cities read so far and the loop moves on to the next province.
				try {
					JSONArray cityArray = provinceObj.optJSONArray("city");
					if(cityArray != null){
						for (int j = 0; j < cityArray.length(); j++) {
							City city = new City();
							JSONObject cityObj = cityArray.optJSONObject(j);
							String cityName = cityObj.optString("name");
							String cityId = cityObj.optString("id");
							city.setId(cityId);
							city.setName(cityName);
							city.setPid(id);
							ArrayList<District> districts = new ArrayList<District>();
							city.setDistrict(districts);
							child.add(city);
							// An error here only cuts short this city's districts; the next city
							// is still parsed.
							try {
								JSONArray districtArray = cityObj.optJSONArray("district");
								if(cityArray != null){
									for (int k = 0; k < districtArray.length(); k++) {
										District district = new District();
										JSONObject districtObj = districtArray.optJSONObject(k);
										String districtName = districtObj.optString("name");
										String districtId = districtObj.optString("id");
										district.setId(districtId);
										district.setName(districtName);
										district.setCid(cityId);
										districts.add(district);
									}
								}
							} catch (Exception e) {
							}
							
						}
					}
				} catch (Exception e) {
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null, not an empty list, when the asset cannot be read or its top level is not
		// valid JSON.
		return null;
	}
	
}
