// Stand-in for the Alibaba AppMonitor SDK's monitor core (not served): plain, records nothing, so the
// SDK file AppMonitorBinder compiles.
package com.alibaba.mtl.appmonitor;

import android.app.Application;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

import unnamed.StatisticType;

/**
 * The monitor calls, each a no-op; no point is ever sampled.
 */
public class AppMonitorCore {
    public static void init(Application application) {
    }

    public static void start() {
    }

    public static void stop() {
    }

    public static void setReportInterval(int reportInterval) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void recordCount(StatisticType type, int delta) {
    }

    public static void setAppVersionInfo(boolean isExternal, String name, String version, String suffix) {
    }

    public static void setAppKey(String key) {
    }

    public static void updateConfig(Map config) {
    }

    public static void flush() {
    }

    public static void setLogLevel(int level) {
    }

    public static void registerMeasures(String module, String monitorPoint, MeasureSet measures) {
    }

    public static void registerMeasuresWithOption(String module, String monitorPoint, MeasureSet measures, boolean commitDetail) {
    }

    public static void registerMeasureDimensions(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
    }

    public static void registerMeasureDimensionsWithOption(String module, String monitorPoint, MeasureSet measures,
                                                           DimensionSet dimensions, boolean commitDetail) {
    }

    public static void recordSampledValues(String module, String monitorPoint, String eventId, double value, double max, double sum) {
    }

    /**
     * Limits and sampling shared by the four monitors.
     */
    public static class Monitor {
        public static void setLimit(int limit) {
        }

        public static void removeLimit(int limit) {
        }

        public static boolean check(String module, String monitorPoint) {
            return false;
        }
    }

    public static class AlarmMonitor extends Monitor {
        public static void record(String module, String monitorPoint, double value, Map properties) {
        }

        public static void recordMeasure(String module, String monitorPoint, String measureName, double value, Map properties) {
        }
    }

    public static class CounterMonitor extends Monitor {
        public static void recordWithDimensions(String module, String monitorPoint, Map dimensions) {
        }

        public static void recordDetail(String module, String monitorPoint, String key, Map dimensions) {
        }

        public static void recordFull(String module, String monitorPoint, String measureName, String msg, Map dimensions) {
        }

        public static void recordComplete(String module, String monitorPoint, String key, String errorCode, String errorMsg, Map dimensions) {
        }
    }

    public static class OfflineMonitor extends Monitor {
        public static void record(String module, String monitorPoint, double value) {
        }
    }

    public static class EventMonitor extends Monitor {
        public static void recordEvent(String module, String monitorPoint, String eventId) {
        }

        public static void completeEvent(String module, String monitorPoint, String eventId) {
        }

        public static void recordMeasure(String module, String monitorPoint, double value, Map measures) {
        }

        public static void recordDimensions(String module, String monitorPoint, DimensionValueSet dimensions, double value, Map measures) {
        }

        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values, Map properties) {
        }
    }
}
