/*
 * Search entry screen for circles: when Enter is released in the text field, it opens
 * SearchResultActivity with the typed text in the "seek" extra.
 */
package com.obbero.concertperformer.cricle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;

public class SearchCircleActivity extends BaseActivity {

	private EditText et_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_circle);
		initView();
		initData();
	}
	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_back, "搜索圈子", -1, "", "");
		registBack();
		et_context = (EditText) findViewById(R.id.et_context);
		et_context.setOnKeyListener(keyListener);
		
		
	}
	private void initData() {
		
		
	}
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter sends both ACTION_DOWN and ACTION_UP, and launching only on UP gives one
			// results screen per press. Empty text still launches a search.
			if (keyCode ==KeyEvent.KEYCODE_ENTER) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					
					break;
				case KeyEvent.ACTION_UP:
	                final String search = et_context.getText().toString();
					Intent intent=new Intent(SearchCircleActivity.this,SearchResultActivity.class);
					intent.putExtra("seek", search);
					startActivity(intent);
					
					break;

				default:
					break;
				}

				
			}
			
			// Returning false leaves the key unconsumed, so the EditText's own handling still
			// runs.
			return false;
		}
	};

}
