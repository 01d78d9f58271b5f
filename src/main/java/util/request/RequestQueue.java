/*
 * Keeps requests in first-in, first-out order in a plain list: enqueue appends and dequeue removes
 * the head. isExistSameRequest scans the list with equals, so for Request objects a match means a
 * queued entry of the same type.
 */
package util.request;

import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

public class RequestQueue {
    public List requests = new ArrayList();

    public Object dequeue() {
        // Returns null on an empty queue, so callers must check the result before running it.
        if (this.requests.isEmpty()) {
            SemLog.d("RequestQueue", "dequeue, request queue is empty");
            return null;
        }
        // remove(0) shifts the remaining entries down, so its cost grows with the queue length.
        return this.requests.remove(0);
    }

    public void enqueue(Object request) {
        this.requests.add(request);
    }

    public boolean isExistSameRequest(Object request) {
        if (this.requests.isEmpty()) {
            SemLog.d("RequestQueue", "isExistSameRequest, request queue is empty");
            return false;
        }
        for (int i = 0; i < this.requests.size(); i++) {
            Object it = this.requests.get(i);
            SemLog.d("RequestQueue", "request : " + request + ", in queue request : " + it);
            if (request.equals(it)) {
                return true;
            }
        }
        return false;
    }
}
