package rf;

import cn.calrorix.es.TedEService;

import java.util.Map;

/**
 * Response hook registered for train timetable queries. The decoded timetable already is what
 * callers read, so the data part is handed on as received.
 */
public class TrainScheduleInterceptor implements TedEService.ResponseInterceptor {
    @Override
    public String intercept(Map<String, String> reqParams, String dataPart) {
        return dataPart;
    }
}
