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
	
	public static boolean isNewerVersion(String cur, String up) {        
        boolean ret = false;
        try {
        	boolean is_fl = cur.subSequence(0, 1).toString().equalsIgnoreCase("v");
        	String[] ver1 = cur.replace(".", "-").split("-");
        	boolean is_fl2 = up.subSequence(0, 1).toString().equalsIgnoreCase("v");
        	String[] ver2 = up.replace(".", "-").split("-");
        	
            if (ver1.length==3&&is_fl&&ver2.length==3&&is_fl2 ) {
                String fr2 = cur.substring(cur.lastIndexOf(".")+1, cur.length());
                
                // Major and minor are compared as whole numbers, so minor 10 comes after minor 9.
                int f1 = Integer.parseInt(ver1[0].substring(1));
                int m1 = Integer.parseInt(ver1[1]);
                float f2 = Float.parseFloat(fr2);
                
                String vf2 = up.substring(up.lastIndexOf(".")+1, up.length());
                
                int vf3 = Integer.parseInt(ver2[0].substring(1));
                int vm3 = Integer.parseInt(ver2[1]);
                
                float vf4= Float.parseFloat(vf2);
                ret= ((f1 > vf3) ) ? true : (f1 == vf3 && m1 > vm3) ? true
                		: (f1 == vf3 && m1 == vm3 && f2 > vf4) ? true : false;
                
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
		synchronized (this) {
			if (updateThread == null) {
				updateThread = new UpdateCheckThread(this);
				updateThread.start();
			}
		}
	}
	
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
