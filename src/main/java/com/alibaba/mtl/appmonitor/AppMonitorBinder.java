/*
 * Receives monitoring calls through the IAppMonitor stub and hands each one to static methods on
 * AppMonitorCore, its nested AlarmMonitor, CounterMonitor, OfflineMonitor and EventMonitor groups,
 * or TransactionManager. Apart from mapping the count type in recordCount and logging in
 * commitEvent, no method adds logic of its own. The only instance state is the Application given
 * at construction, which is read only by initialize. Since every target is static, all binder
 * instances in a process act on the same monitor state. No call order is enforced here: start,
 * record and check calls reach the core whether or not initialize has run.
 */
package com.alibaba.mtl.appmonitor;

import android.app.Application;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

import unnamed.Logger2;
import unnamed.StatisticType;

/**
 * Remote binder that forwards every monitor call to {@link AppMonitorCore}.
 */
public class AppMonitorBinder extends IAppMonitor.Stub {
    /**
     * Kept only so initialize can pass it to AppMonitorCore.init; no other method in the class
     * reads it.
     */
    private Application application;

    /**
     * Package-private, so instances can only be built inside this package; the argument is stored
     * without a null check.
     */
    AppMonitorBinder(Application application) {
        this.application = application;
    }

    @Override
    public void initialize() throws RemoteException {
        // Each call re-runs the core's init with the stored application; nothing here guards
        // against repeated initialization.
        AppMonitorCore.init(application);
    }

    @Override
    public void start() throws RemoteException {
        AppMonitorCore.start();
    }

    @Override
    public void stop() throws RemoteException {
        AppMonitorCore.stop();
    }

    @Override
    public void setReportInterval(int reportInterval) throws RemoteException {
        // The interval is passed unchanged, so zero or negative values reach the core without a
        // range check here.
        AppMonitorCore.setReportInterval(reportInterval);
    }

    @Override
    public void setEnabled(boolean isEnabled) throws RemoteException {
        AppMonitorCore.setEnabled(isEnabled);
    }

    @Override
    public void recordCount(int type, int delta) throws RemoteException {
        // The type arrives over IPC as a plain int and is turned back into a StatisticType by
        // toStatistic before forwarding; delta is passed as given.
        AppMonitorCore.recordCount(toStatistic(type), delta);
    }

    @Override
    public void setAppVersionInfo(boolean isExternal, String name, String version, String suffix) throws RemoteException {
        AppMonitorCore.setAppVersionInfo(isExternal, name, version, suffix);
    }

    @Override
    public void setAppKey(String key) throws RemoteException {
        AppMonitorCore.setAppKey(key);
    }

    @Override
    public void updateConfig(Map configMap) throws RemoteException {
        // The raw Map is forwarded as-is; its keys and values are neither inspected nor copied
        // here.
        AppMonitorCore.updateConfig(configMap);
    }

    @Override
    public void flush() throws RemoteException {
        AppMonitorCore.flush();
    }

    /**
     * Alarm calls follow the same pattern as the counter, offline and event groups below: set or
     * remove a limit, check a module and monitor point, then record values.
     */
    @Override
    public void setAlarmLimit(int limit) throws RemoteException {
        AppMonitorCore.AlarmMonitor.setLimit(limit);
    }

    @Override
    public void removeAlarmLimit(int limit) throws RemoteException {
        AppMonitorCore.AlarmMonitor.removeLimit(limit);
    }

    @Override
    public boolean checkAlarm(String module, String monitorPoint) throws RemoteException {
        // The boolean result comes straight from the core's alarm check, with no caching on this
        // side.
        return AppMonitorCore.AlarmMonitor.check(module, monitorPoint);
    }

    @Override
    public void recordStatistic(String module, String monitorPoint, double value, Map properties) throws RemoteException {
        AppMonitorCore.AlarmMonitor.record(module, monitorPoint, value, properties);
    }

    @Override
    public void recordMeasure(String module, String monitorPoint, String measureName, double value, Map properties) throws RemoteException {
        // Unlike recordStatistic, this variant also names the measure the value belongs to.
        AppMonitorCore.AlarmMonitor.recordMeasure(module, monitorPoint, measureName, value, properties);
    }

    @Override
    public void setCounterLimit(int limit) throws RemoteException {
        AppMonitorCore.CounterMonitor.setLimit(limit);
    }

    @Override
    public void removeCounterLimit(int limit) throws RemoteException {
        AppMonitorCore.CounterMonitor.removeLimit(limit);
    }

    @Override
    public boolean checkCounter(String module, String monitorPoint) throws RemoteException {
        return AppMonitorCore.CounterMonitor.check(module, monitorPoint);
    }

    @Override
    public void recordCounterWithDimensions(String module, String monitorPoint, Map dimensions) throws RemoteException {
        // The four counter record variants differ only in which extra fields, such as key, measure
        // name, message or error code and message, travel with the module, monitor point and
        // dimensions.
        AppMonitorCore.CounterMonitor.recordWithDimensions(module, monitorPoint, dimensions);
    }

    @Override
    public void recordCounterDetail(String module, String monitorPoint, String key, Map dimensions) throws RemoteException {
        AppMonitorCore.CounterMonitor.recordDetail(module, monitorPoint, key, dimensions);
    }

    @Override
    public void recordCounterFull(String module, String monitorPoint, String measureName, String msg, Map dimensions) throws RemoteException {
        AppMonitorCore.CounterMonitor.recordFull(module, monitorPoint, measureName, msg, dimensions);
    }

    @Override
    public void recordCounterComplete(String module, String monitorPoint, String key, String errorCode, String errorMsg, Map dimensions) throws RemoteException {
        AppMonitorCore.CounterMonitor.recordComplete(module, monitorPoint, key, errorCode, errorMsg, dimensions);
    }

    @Override
    public void setOfflineLimit(int limit) throws RemoteException {
        AppMonitorCore.OfflineMonitor.setLimit(limit);
    }

    @Override
    public void removeOfflineLimit(int limit) throws RemoteException {
        AppMonitorCore.OfflineMonitor.removeLimit(limit);
    }

    @Override
    public boolean checkOffline(String module, String monitorPoint) throws RemoteException {
        return AppMonitorCore.OfflineMonitor.check(module, monitorPoint);
    }

    @Override
    public void recordOffline(String module, String monitorPoint, double value) throws RemoteException {
        // Offline records carry only a value, with no properties map, unlike the alarm record
        // above.
        AppMonitorCore.OfflineMonitor.record(module, monitorPoint, value);
    }

    @Override
    public void setLogLevel(int level) throws RemoteException {
        AppMonitorCore.setLogLevel(level);
    }

    @Override
    public void registerMeasures(String module, String monitorPoint, MeasureSet measureSet) throws RemoteException {
        // The four registration methods map one to one onto core methods; the WithOption forms add
        // the isCommitDetail flag and the Dimensions forms add a DimensionSet.
        AppMonitorCore.registerMeasures(module, monitorPoint, measureSet);
    }

    @Override
    public void registerMeasuresWithOption(String module, String monitorPoint, MeasureSet measureSet, boolean isCommitDetail) throws RemoteException {
        AppMonitorCore.registerMeasuresWithOption(module, monitorPoint, measureSet, isCommitDetail);
    }

    @Override
    public void registerMeasureDimensions(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) throws RemoteException {
        AppMonitorCore.registerMeasureDimensions(module, monitorPoint, measureSet, dimensionSet);
    }

    @Override
    public void registerMeasureDimensionsWithOption(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean isCommitDetail) throws RemoteException {
        AppMonitorCore.registerMeasureDimensionsWithOption(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
    }

    @Override
    public void recordEvent(String module, String monitorPoint, String eventId) throws RemoteException {
        // recordEvent and completeEvent take the same three identifiers, module, monitor point and
        // event id, and forward them unchanged.
        AppMonitorCore.EventMonitor.recordEvent(module, monitorPoint, eventId);
    }

    @Override
    public void completeEvent(String module, String monitorPoint, String eventId) throws RemoteException {
        AppMonitorCore.EventMonitor.completeEvent(module, monitorPoint, eventId);
    }

    @Override
    public void setEventLimit(int limit) throws RemoteException {
        AppMonitorCore.EventMonitor.setLimit(limit);
    }

    @Override
    public void removeEventLimit(int limit) throws RemoteException {
        AppMonitorCore.EventMonitor.removeLimit(limit);
    }

    @Override
    public boolean checkEvent(String module, String monitorPoint) throws RemoteException {
        return AppMonitorCore.EventMonitor.check(module, monitorPoint);
    }

    @Override
    public void recordEventMeasure(String module, String monitorPoint, double value, Map measures) throws RemoteException {
        AppMonitorCore.EventMonitor.recordMeasure(module, monitorPoint, value, measures);
    }

    @Override
    public void recordEventDimensions(String module, String monitorPoint, DimensionValueSet dimensions, double value, Map measures) throws RemoteException {
        // Adds a DimensionValueSet to the arguments of recordEventMeasure; the value and measures
        // map are forwarded in the same order.
        AppMonitorCore.EventMonitor.recordDimensions(module, monitorPoint, dimensions, value, measures);
    }

    @Override
    public void commitEvent(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values, Map eventProperties) throws RemoteException {
        // The log entry is written before forwarding, so it appears even when the core's commit
        // call then fails.
        Logger2.log("Monitor", new Object[]{"[stat_commit3]"});
        AppMonitorCore.EventMonitor.commit(module, monitorPoint, dimensions, values, eventProperties);
    }

    /**
     * A thin wrapper over StatisticType.fromValue, used by recordCount to rebuild the enum from
     * its int form.
     */
    private StatisticType toStatistic(int type) {
        return StatisticType.fromValue(type);
    }

    @Override
    public void addTransaction(Transaction transaction, String pointId) throws RemoteException {
        // Transactions bypass AppMonitorCore and go straight to TransactionManager, with pointId
        // passed as given.
        TransactionManager.addTransaction(transaction, pointId);
    }

    @Override
    public void finishTransaction(Transaction transaction, String tag) throws RemoteException {
        // The tag is forwarded with the same transaction object, so finishing goes through the
        // same manager that recorded the add.
        TransactionManager.finishTransaction(transaction, tag);
    }

    @Override
    public void recordSampledValues(String module, String monitorPoint, String eventId, double value, double max, double sum) throws RemoteException {
        // The value, max and sum are passed through unchanged; any consistency between them, such
        // as max being at least value, is not checked here.
        AppMonitorCore.recordSampledValues(module, monitorPoint, eventId, value, max, sum);
    }
}
