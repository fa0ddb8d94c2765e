package mobi.zenvitia.financiald;

import android.view.View;

/**
 * sms pay 监听器.

 *
 */
final class SMSPayClickListener implements View.OnClickListener {

	/**
	 * pay activity.
	 */
    private SMSPay pay;

    SMSPayClickListener(SMSPay smsPay){
        this.pay=smsPay;
    }


    /**
	 * 点击回调函数.
	 * @param v
	 */
	@Override
	public final void onClick(View v) {
		
        // Each click starts a new task and overwrites payTask, even if one is already running.
        pay.payTask=new SmsPayTask(pay).execute();

	}

}
