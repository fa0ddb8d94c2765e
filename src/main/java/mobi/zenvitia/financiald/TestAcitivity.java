/*
 * Opens SettingActivity for a result on any key press, with request code 2, and logs a line when a
 * returned result code is 2.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

public class TestAcitivity extends Activity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		case 2:
			Log.i("BACk", "OK------------");
			break;
			default:break;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp1);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		startActivityForResult(new Intent(TestAcitivity.this,SettingActivity.class),2);
		// Returning false reports the key as unhandled.
		return false;
	}
}
