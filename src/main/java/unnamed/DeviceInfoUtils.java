/*
 * Builds a small JSON string that identifies the device. getDeviceInfoJson calls hasPermission
 * before it reads the telephony device id. It stores the MAC read from sysfs under "mac". For
 * "device_id" it takes the first non-empty value among the device id, that MAC and ANDROID_ID. Any
 * exception along the way makes it return null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DeviceInfoUtils {
    /**
     * Returns true only when the permission is granted to this app. On API 23 and up it calls
     * Context.checkSelfPermission through reflection, and any failure there counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission ){
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Before API 23 the package manager is asked about this app's own package name
            // instead.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    public static String getDeviceInfoJson(Context context){
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId =null;
            // Without READ_PHONE_STATE the device id stays null, and the fallbacks below supply
            // it.
            if (DeviceInfoUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)){
                deviceId=tm.getDeviceId();
            }

            FileReader fstream=null;
            BufferedReader in=null;
            String Mac = null;
            try{
                fstream = new FileReader("/sys/class/net/wlan0/address");
            }catch(FileNotFoundException e){
                // If wlan0 has no address file, eth0 is tried. If that is missing too, the
                // FileNotFoundException goes to the outer catch and the method returns null.
                fstream = new FileReader("/sys/class/net/eth0/address");
            }

            if(fstream != null){
                try{
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line of the file is kept as the MAC.
                    Mac = in.readLine();
                }catch(IOException e){
                }finally{
                    if(fstream != null){
                        try{
                            fstream.close();
                        }catch(IOException e){
                            e.printStackTrace();
                        }
                    }
                    if(in != null){
                        try{
                            in.close();
                        }catch(IOException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            // org.json removes the key when the value is null, so an unread MAC leaves "mac" out
            // of the result.
            jsonObject.put("mac",Mac);
            if (TextUtils.isEmpty(deviceId)){
                deviceId = Mac;
            }

            if (TextUtils.isEmpty(deviceId)){
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            jsonObject.put("device_id",deviceId);
            result = jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
