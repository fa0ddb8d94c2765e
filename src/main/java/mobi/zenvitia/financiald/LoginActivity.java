/*
 * Login screen drawn inside the BaseActivity frame: onCreate wires listener objects, each built
 * with this activity, to the inputs and buttons, and a LoginReceiver for the registration success
 * action. loginWithIntent fills the inputs from extras and starts a LoginTask; showProgressDialog
 * and dismissProgressDialog bracket the wait. The progress dialog and the confirm dialog are
 * created once and reused. The top right button opens RegisterActivity, and Back or the left menu
 * button clears input state and toggles the side menu.
 */
package mobi.zenvitia.financiald;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.agent.AppStats;

import mobi.zenvitia.financiald.ui.BaseActivity;
import mobi.zenvitia.financiald.ui.MyHorizontalScrollView;
import mobi.zenvitia.financiald.util.ActionNames;
import mobi.zenvitia.financiald.util.BackPressHelper;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {
	public static int loginCount = 0;

	LoginSuccessListener loginListener = new LoginSuccessListener(this);

	EditText userNameInput;
	EditText passwordInput;

	private Button loginButton;
	private Button registerButton;
	private Button forgetPasswordButton;

	private Button topRightButton;

	/**
	 * Holds the most recent LoginTask started by loginWithIntent.
	 */
	AsyncTask loginTask;
	ProgressDialog progressDialog;

	Dialog hintDialog;
	
	private LoginReceiver resultReceiver;

	/**
	 * 显示登陆等待对话框
	 */
	ProgressDialog showProgressDialog() {
		// The dialog is built once; it is made cancelable when built, but every show forces it
		// non-cancelable, so it cannot be dismissed while waiting.
		if (progressDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setTitle(R.string.login_dialog_title);
			dialog.setMessage(getString(R.string.login_wait));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			progressDialog = dialog;
		}

		progressDialog.setCancelable(false);
		progressDialog.show();

		return progressDialog;
	}

	/**
	 * 清空输入数据
	 */
	private void resetInputs() {
		/* 重置导航信息 */

		ActionNames.setCurrentScrollView(navigator);

		/* 取消焦点 */
		userNameInput.clearFocus();
		passwordInput.clearFocus();

		userNameInput.setError(null);
		passwordInput.setError(null);

		/* 隐藏输入输入软键盘 */
		BackPressHelper.hideKeyboard(this, userNameInput);
		BackPressHelper.hideKeyboard(this, passwordInput);

		/* 打开或收起左侧菜单 */
		navigator.toggleMenu();
	}

	/**
	 * 用Intent中的用户名和密码填入输入框并登陆
	 */
	void loginWithIntent(Intent intent) {
		// Does nothing without extras; otherwise the "userName" and "password" extras fill the
		// inputs and a LoginTask starts with true.
		if (intent != null && intent.getExtras() != null) {
			String userName = intent.getExtras().getString("userName");
			String password = intent.getExtras().getString("password");

			userNameInput.setText(userName);
			passwordInput.setText(password);

			loginTask = new LoginTask(this, true).execute();
		}
	}

	/**
	 * 显示确认对话框
	 */
	void showTakeMoreDialog(String userId) {
		// The dialog object is reused, but its content and listeners are set again on every call,
		// so the confirm listener gets the current user id.
		if (hintDialog == null) {
			hintDialog = new Dialog(this, R.style.dialog);
		}

		hintDialog.setCancelable(false);
		hintDialog.setContentView(R.layout.dialog_layout);

		TextView titleHint = (TextView) hintDialog.findViewById(R.id.titleHint);
		titleHint.setText(R.string.takemore_msg);
		titleHint.setGravity(Gravity.LEFT);

		Button cancelButton = (Button) hintDialog.findViewById(R.id.relink_btn);
		cancelButton.setText(R.string.main_cancel);
		cancelButton.setOnClickListener(new LoginDismissListener(this));

		Button confirmButton = (Button) hintDialog.findViewById(R.id.off_btn);
		confirmButton.setText(R.string.main_confirm);
		// The confirm listener is built with the userId passed to this call; cancel uses a
		// LoginDismissListener.
		confirmButton.setOnClickListener(new LoginAccountDetailsListener(this, userId));

		hintDialog.show();
	}

	/**
	 * 检查长度是否在5到32之间
	 */
	static boolean isValidLength(String s) {
		// Both bounds are inclusive: lengths 5 and 32 pass, 4 and 33 fail; a null string throws.
		return s.length() <= 32 && s.length() >= 5;
	}

	/**
	 * Needs showProgressDialog to have run first, since progressDialog is null until then.
	 */
	void dismissProgressDialog() {
		try {
			// dismiss can throw IllegalArgumentException once the window is detached; that case is
			// ignored.
			progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			/* 窗口已分离时忽略 */
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 处理用户的点击事件
	 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftMenuButton:
			resetInputs();
			break;

		case R.id.rightMenuButton:
			// Opens registration in a new task with request code 100.
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivityForResult(intent, 100);
			break;
		}
	}

	/**
	 * @param savedInstanceState 自己生成基本UI View,自己配置窗口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/* 提供布局与标题 */
		Bundle extras = new Bundle();
		// The base class gets the layout and title ids through the Bundle normally meant for saved
		// state.
		extras.putInt("layout", R.layout.login_activity);
		extras.putInt("title", R.string.loginTitle);

		super.onCreate(extras);

		/* 设置标题 */
		setTitle(R.string.loginTitle);
		
		/* 设置注册按钮 */
		topRightButton = (Button) contentRoot.findViewById(R.id.rightMenuButton);

		topRightButton.setText(R.string.register_title);
		// The top right button becomes the register button, with its own text and background.
		topRightButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.reg_button_clicked));
		topRightButton.setVisibility(View.VISIBLE);
		topRightButton.setOnClickListener(this);

		userNameInput = (EditText) contentRoot.findViewById(R.id.username);
		passwordInput = (EditText) contentRoot.findViewById(R.id.password);

		loginButton = (Button) contentRoot.findViewById(R.id.loginSubmit);
		registerButton = (Button) contentRoot.findViewById(R.id.btn_register);
		forgetPasswordButton = (Button) contentRoot.findViewById(R.id.btn_forget_password);

		/* 取消焦点 */
		userNameInput.clearFocus();
		passwordInput.clearFocus();

		/* 注册点击事件 */
		registerButton.setOnClickListener(new RegisterClickListener(this));

		/* 忘记密码点击事件 */
		forgetPasswordButton.setOnClickListener(new LostPasswordClickListener(this));

		// The username input has a focus listener and a text watcher, and the password input has a
		// text watcher and a focus listener.
		userNameInput.setOnFocusChangeListener(new UsernameFocusListener(this));
		userNameInput.addTextChangedListener(new LoginUsernameWatcher(this));

		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
		passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));

		/* 登陆按钮的点击事件 */
		loginButton.setOnClickListener(new LoginClickListener(this));

		/* 注册结果的广播接收器 */
		resultReceiver = new LoginReceiver(this);

		// Listens for registration success; unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionNames.REGISTER_SUCCESS);

		this.registerReceiver(resultReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(resultReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is always consumed: with the menu open it asks to exit, else the inputs are reset
			// and the menu opens.
			if (navigator.isLeftMenuOpen()) {
				BackPressHelper.showExitDialog(this);
			} else {
				resetInputs();
			}

			return true;

		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		AppStats.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		/* 重置标题 */
		if (MyHorizontalScrollView.tabSwitchPending) {
			ActionNames.getInstance().resetState();

			MyHorizontalScrollView.tabSwitchPending = false;
		}
	}

	/**
	 * 触摸时取消焦点并隐藏软键盘
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/* 重置导航信息 */
		ActionNames.setCurrentScrollView(navigator);

		/* 取消焦点 */
		userNameInput.clearFocus();
		passwordInput.clearFocus();

		/* 隐藏输入输入软键盘 */
		BackPressHelper.hideKeyboard(this, userNameInput);
		BackPressHelper.hideKeyboard(this, passwordInput);

		return super.onTouchEvent(event);
	}

	/**
	 * Clickable span that starts its intent on click, reports span type id 100 and writes nothing
	 * to a parcel.
	 */
	private class IntentSpan extends ClickableSpan implements ParcelableSpan {
		private Intent intent;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public int getSpanTypeId() {
			return 100;
		}

		@Override
		public void onClick(View widget) {
			widget.getContext().startActivity(intent);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}

		/**
		 * Forward to the public span methods.
		 */
		public int getSpanTypeIdInternal() {
			return getSpanTypeId();
		}

		public void writeToParcelInternal(Parcel dest, int flags) {
			writeToParcel(dest, flags);
		}
	}
}// class
