package app.threat;

// 保存两个整数值
public class IntPairHolder {
    // 初始化 first 和 second
    public int first = 0;
    public int second = 0;

    // 获取 first
    public int getFirst() {
        // Both values start at 0, so an unset value reads the same as a stored zero.
        return this.first;
    }

    // 获取 second
    public int getSecond() {
        return this.second;
    }

    // 设置 first
    public void setFirst(int first) {
        this.first = first;
    }

    // 设置 second
    public void setSecond(int second) {
        this.second = second;
    }
}
