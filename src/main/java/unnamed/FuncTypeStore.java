/*
 * Holds one process-wide string, the last function type, which EditStatistics writes when logging
 * clicks and reads when reporting that the app was left. It uses the same lazy, lock-checked
 * singleton as EditStatistics. The value starts as the empty string.
 */
package unnamed;

import android.content.Context;

import com.teldatec.uups.CameraApplication;

public class FuncTypeStore {
    //单例
    private static FuncTypeStore instance;

    public static FuncTypeStore getInstance(){
        if (instance == null){
            createInstance();
        }

        return instance;
    }

    private static synchronized void createInstance(){
        if (instance == null){
            instance = new FuncTypeStore();
        }
    }

    private FuncTypeStore(){}

    private Context appContext;
    private String lastFuncType = "";

    {
        appContext = CameraApplication.getInstance();
    }

    public void setLastFuncType(String type){
        lastFuncType = type;
    }
    public String getLastFuncType(){
        return lastFuncType;
    }
}
