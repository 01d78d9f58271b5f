package filter;

/**
 * One judging rule of a recognizer node filter: its id and the regular expression it applies.
 */
public class JudgeData {
    public String id;
    public String judgeRule;

    public JudgeData() {
    }

    public JudgeData(String id, String judgeRule) {
        this.id = id;
        this.judgeRule = judgeRule;
    }
}
