package mobi.zenvitia.financiald.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import mobi.zenvitia.financiald.R;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;

/**
 * A tab screen beside the main menu. Subclasses pass the bundle of their page to onCreate: the
 * layout id under "layout" and the title string id under "title". The page's leftMenuButton
 * toggles the menu; Back closes an open menu or asks before quitting.
 */
public abstract class BaseActivity extends Activity implements OnClickListener {
	/** Slides the page off the main menu and back. */
	protected MyHorizontalScrollView navigator;
	/** The page inflated from "layout". */
	public View contentRoot;

	@Override
	protected void onCreate(Bundle extras) {
		// The bundle carries the page, not a saved state.
		super.onCreate(null);
		setContentView(R.layout.menuscrollview);

		contentRoot = LayoutInflater.from(this).inflate(extras.getInt("layout"), null);
		((TextView) contentRoot.findViewById(R.id.titleView)).setText(extras.getInt("title"));
		contentRoot.findViewById(R.id.leftMenuButton).setOnClickListener(this);

		navigator = (MyHorizontalScrollView) findViewById(R.id.ScrollView);
		// With offset 1, LayoutReadyListener scrolls past the first page only, so the content page
		// shows first and menuPage waits to its left.
		navigator.scrollOffset = 1;
		ActionNames.setCurrentScrollView(navigator);

		// The transparent first page stands over the menu panel; PageAdapter makes it width minus
		// menuOffset wide.
		View menuPage = new View(this);
		menuPage.setBackgroundColor(Color.TRANSPARENT);
		// Opened without the main menu (no "main" extra), the page slides over an empty panel.
		View leftMenu = findViewById(R.id.menuPlaceholder);
		View rightMenu = leftMenu;
		// The main menu comes as a serializable extra; when it is absent, both sides keep the
		// placeholder.
		MainMenuActivity mainMenu = (MainMenuActivity) getIntent().getSerializableExtra("main");
		if (mainMenu != null) {
			leftMenu = mainMenu.leftMenuView;
			rightMenu = mainMenu.rightMenuView;
		}
		navigator.attachMenus(new View[] { menuPage, contentRoot }, new PageAdapter(), leftMenu,
				rightMenu);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftMenuButton) {
			navigator.toggleMenu();
			// Registered again after each toggle, as in onKeyDown.
			ActionNames.setCurrentScrollView(navigator);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (navigator.isLeftMenuOpen()) {
				BackPressHelper.showExitDialog(this);
			} else {
				navigator.toggleMenu();
				ActionNames.setCurrentScrollView(navigator);
			}
			// Back is consumed in both branches, so the default Back handling never runs.
			return true;
		}
		// Other keys are reported as not handled.
		return false;
	}
}
