/*
 * Runs as a service that starts one background update-check thread and provides the network calls
 * it can use: fetching the update description JSON from a fixed update address and downloading a
 * package file to a path. onCreate resets the network_count preference to 0, the counter
 * ConnectionChangeReceiver raises and checks before starting this service. The static helpers read
 * package info from an archive file and compare two version strings.
 */
package mobi.zenvitia.financiald;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class CheckNewUpdate extends Service {
	private final String tag="CheckNewUpdate";
	private final int pollInterval =100;
	private UpdateCheckThread updateThread;
	public static PackageInfo getApkInfo(Context ctx,String archiveFilePath) {
        return ctx.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_META_DATA);
    }
	
	/**
	 * Expects a v followed by three parts split by dots or dashes, and returns true only when the
	 * first argument is higher: v1.10.2 against v1.9.5 gives minor 10 > 9, so true, and equal
	 * versions give false. The patch is the text after the last dot parsed as a float, so v1-2-3
	 * parses the whole string, throws and yields false, as do empty, null or four-part input.
	 */
	public static boolean isNewerVersion(String cur, String up) {        
        boolean ret = false;
        try {
        	boolean curHasV = cur.subSequence(0, 1).toString().equalsIgnoreCase("v");
        	String[] curParts = cur.replace(".", "-").split("-");
        	boolean upHasV = up.subSequence(0, 1).toString().equalsIgnoreCase("v");
        	String[] upParts = up.replace(".", "-").split("-");
        	
            if (curParts.length==3&&curHasV&&upParts.length==3&&upHasV ) {
                String curPatchText = cur.substring(cur.lastIndexOf(".")+1, cur.length());
                
                // Major and minor are compared as whole numbers, so minor 10 comes after minor 9.
                int curMajor = Integer.parseInt(curParts[0].substring(1));
                int curMinor = Integer.parseInt(curParts[1]);
                float curPatch = Float.parseFloat(curPatchText);
                
                String upPatchText = up.substring(up.lastIndexOf(".")+1, up.length());
                
                int upMajor = Integer.parseInt(upParts[0].substring(1));
                int upMinor = Integer.parseInt(upParts[1]);
                
                float upPatch= Float.parseFloat(upPatchText);
                ret= ((curMajor > upMajor) ) ? true : (curMajor == upMajor && curMinor > upMinor) ? true
                		: (curMajor == upMajor && curMinor == upMinor && curPatch > upPatch) ? true : false;
                
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.v("SmsReceiverService", "count-c:");
		super.onCreate();
		Log.v("DownloadManager","Service onCreate");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		android.content.SharedPreferences.Editor editor = sp.edit();
		editor.putInt("network_count", 0);
		editor.commit();
		startUpdateThread();

	}
	
	@Override
	public void onStart(Intent intent, int startid) {

		super.onStart(intent, startid);
		Log.v("DownloadManager","Service onStart");
		startUpdateThread();
	}

	private void startUpdateThread() {		
		// The synchronized null check keeps onCreate and onStart from starting a second thread in
		// the same service instance.
		synchronized (this) {
			if (updateThread == null) {
				updateThread = new UpdateCheckThread(this);
				updateThread.start();
			}
		}
	}
	
	/**
	 * Connection errors are printed and leave the result null.
	 */
	private String getUpdatePage() {
		String json = null;
		SecureConnectionHolder sch = new SecureConnectionHolder(this,this);
		try
		{	
			synchronized (sch) {
				json = sch.getContent("http://update-server.example/v2/update.json");
			}								
		} catch (Exception ex) {
			ex.printStackTrace();	
		} 
		return json;
	}
	
	/**
	 * 获取升级信息
	 * @return 无内容或出错时返回null
	 */
	public final String getUpdateInfo(){
		
		String result = null;
		try	{
			String json = getUpdatePage();
			if(json!=null&&!"".equals(json))
			{					
					result = json;		
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns false when the download reports failure or throws, and exceptions are only printed.
	 */
	public final boolean downloadUpdate(String url,String apkOutPath)
	{
		boolean ret = false;
		try	{
			SecureConnectionHolder sch = new SecureConnectionHolder(this,this);
			ret = sch.downloadFile(url, apkOutPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		return ret;
	}

}
