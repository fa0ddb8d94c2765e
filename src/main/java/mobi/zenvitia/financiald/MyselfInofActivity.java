/*
 * Shows the myselfinfo layout and does nothing else.
 */
package mobi.zenvitia.financiald;

import android.app.Activity;
import android.os.Bundle;

public class MyselfInofActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myselfinfo_activity);
	}
}
