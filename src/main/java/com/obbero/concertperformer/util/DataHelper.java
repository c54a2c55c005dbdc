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
		
			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);
			inStream.close();
			String data = new String(buffer, "utf-8");
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			ArrayList<Province> list = new ArrayList<Province>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				String name = obj.optString("name");
				String id =  obj.optString("id");
				String type = obj.optString("type");
				Province province = new Province();
				province.setName(name);
				province.setId(id);
				ArrayList<City> child = new ArrayList<City>();
				province.setChild(child);
				list.add(province);
				try {
					JSONArray array = obj.optJSONArray("city");
					if(array != null){
						for (int j = 0; j < array.length(); j++) {
							City city = new City();
							JSONObject jsonObject2 = array.optJSONObject(j);
							String name2 = jsonObject2.optString("name");
							String id2 = jsonObject2.optString("id");
							String type2 = jsonObject2.optString("type");
							city.setId(id2);
							city.setName(name2);
							city.setPid(id);
							ArrayList<District> child2 = new ArrayList<District>();
							city.setDistrict(child2);
							child.add(city);
							try {
								JSONArray array2 = jsonObject2.optJSONArray("district");
								if(array != null){
									for (int k = 0; k < array2.length(); k++) {
										District district = new District();
										JSONObject jsonObject3 = array2.optJSONObject(k);
										String name3 = jsonObject3.optString("name");
										String id3 = jsonObject3.optString("id");
										String type3 = jsonObject3.optString("type");
										district.setId(id3);
										district.setName(name3);
										district.setCid(id2);
										child2.add(district);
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
		return null;
	}
	
}
