// Stand-in for the Alibaba AppMonitor SDK's AIDL interface com.alibaba.mtl.appmonitor.IAppMonitor
// (not served): plain, so the SDK file AppMonitorBinder compiles.
package com.alibaba.mtl.appmonitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

/**
 * The monitor service's remote calls.
 */
public interface IAppMonitor extends IInterface {
    void initialize() throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void setReportInterval(int reportInterval) throws RemoteException;

    void setEnabled(boolean isEnabled) throws RemoteException;

    void recordCount(int type, int delta) throws RemoteException;

    void setAppVersionInfo(boolean isExternal, String name, String version, String suffix) throws RemoteException;

    void setAppKey(String key) throws RemoteException;

    void updateConfig(Map configMap) throws RemoteException;

    void flush() throws RemoteException;

    void setAlarmLimit(int limit) throws RemoteException;

    void removeAlarmLimit(int limit) throws RemoteException;

    boolean checkAlarm(String module, String monitorPoint) throws RemoteException;

    void recordStatistic(String module, String monitorPoint, double value, Map properties) throws RemoteException;

    void recordMeasure(String module, String monitorPoint, String measureName, double value, Map properties) throws RemoteException;

    void setCounterLimit(int limit) throws RemoteException;

    void removeCounterLimit(int limit) throws RemoteException;

    boolean checkCounter(String module, String monitorPoint) throws RemoteException;

    void recordCounterWithDimensions(String module, String monitorPoint, Map dimensions) throws RemoteException;

    void recordCounterDetail(String module, String monitorPoint, String key, Map dimensions) throws RemoteException;

    void recordCounterFull(String module, String monitorPoint, String measureName, String msg, Map dimensions) throws RemoteException;

    void recordCounterComplete(String module, String monitorPoint, String key, String errorCode, String errorMsg, Map dimensions) throws RemoteException;

    void setOfflineLimit(int limit) throws RemoteException;

    void removeOfflineLimit(int limit) throws RemoteException;

    boolean checkOffline(String module, String monitorPoint) throws RemoteException;

    void recordOffline(String module, String monitorPoint, double value) throws RemoteException;

    void setLogLevel(int level) throws RemoteException;

    void registerMeasures(String module, String monitorPoint, MeasureSet measureSet) throws RemoteException;

    void registerMeasuresWithOption(String module, String monitorPoint, MeasureSet measureSet, boolean isCommitDetail) throws RemoteException;

    void registerMeasureDimensions(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) throws RemoteException;

    void registerMeasureDimensionsWithOption(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean isCommitDetail) throws RemoteException;

    void recordEvent(String module, String monitorPoint, String eventId) throws RemoteException;

    void completeEvent(String module, String monitorPoint, String eventId) throws RemoteException;

    void setEventLimit(int limit) throws RemoteException;

    void removeEventLimit(int limit) throws RemoteException;

    boolean checkEvent(String module, String monitorPoint) throws RemoteException;

    void recordEventMeasure(String module, String monitorPoint, double value, Map measures) throws RemoteException;

    void recordEventDimensions(String module, String monitorPoint, DimensionValueSet dimensions, double value, Map measures) throws RemoteException;

    void commitEvent(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values, Map eventProperties) throws RemoteException;

    void addTransaction(Transaction transaction, String pointId) throws RemoteException;

    void finishTransaction(Transaction transaction, String tag) throws RemoteException;

    void recordSampledValues(String module, String monitorPoint, String eventId, double value, double max, double sum) throws RemoteException;

    /**
     * Local binder side of the interface.
     */
    abstract class Stub extends Binder implements IAppMonitor {
        /**
         * An AIDL-generated Stub also attaches a descriptor, offers asInterface and overrides
         * onTransact to route incoming calls to these methods. This stub has none of those, so a
         * transaction sent to it never reaches them. Returning this from asBinder matches the
         * generated code.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
