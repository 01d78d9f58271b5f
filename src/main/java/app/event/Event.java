/*
 * Mutable event record holding a type, a timestamp, serialized data and a channel, exposed both as
 * public fields and through getters and setters.
 */
package app.event;

public class Event {
    public String type;
    public long timestamp;
    public String data;

    /**
     * Leaves every field at its default: null references and a zero timestamp.
     */
    public Event() {
    }

    public String getData() {
        return this.data;
    }

    public String getType() {
        return this.type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Channel getChannel() {
        return this.channel;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Channel channel;

    /**
     * Sets the type to an empty string rather than null, then delegates to the four-argument
     * constructor.
     */
    public Event(long timestamp, String data, Channel channel) {
        this("", timestamp, data, channel);
    }

    public Event(String type, long timestamp, String data, Channel channel) {
        this.type = type;
        this.timestamp = timestamp;
        this.data = data;
        this.channel = channel;
    }
}
