/*
 * Value holder for three preformatted data amounts (total, used and remaining), with a labelled
 * summary and a debug string.
 */
package sms;

public class DataInfo {
    public String totalData; //总流量
    public String usedData;  //已使用流量
    public String remainData; //剩余流量

    public DataInfo(String totalData, String usedData, String remainData) {
        this.totalData = totalData;
        this.usedData = usedData;
        this.remainData = remainData;
    }

    public String getTotalData() {
        return totalData;
    }

    public String getUsedData() {
        return usedData;
    }

    /**
     * The labels match the field comments, and a null amount appears as the text null.
     */
    public String describe(){
        StringBuilder s = new StringBuilder();
        s.append("总流量 : ");
        s.append(totalData);
        s.append(", ");
        s.append("已使用流量 : ");
        s.append(usedData);
        s.append(", ");
        s.append("剩余流量 : ");
        s.append(remainData);
        return s.toString();
    }

    @Override
    public String toString() {
        // Values are wrapped in single quotes, so a null field prints as usedData='null'.
        final StringBuilder sb = new StringBuilder("DataInfo{");
        sb.append("totalData='").append(totalData).append('\'');
        sb.append(", usedData='").append(usedData).append('\'');
        sb.append(", remainData='").append(remainData).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
