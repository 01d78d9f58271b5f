/*
 * Serializable record of one model's classification: category, title, input type, code and result
 * map. It has setters for some fields and a multi-line toString. Standard Java serialization also
 * needs the contents of result to be serializable.
 */
package ui;

import java.io.Serializable;
import java.util.Map;

public class Recognition implements Serializable {
    /*
     * 所属分类
     */
    public String category;

    /*
     * 所属子分类
     */
    public String subCategory;
    /*
     * 模型名称
     */
    public String title;

    /*
     * 输入数据类型（功能的子类型）
     */
    public Values subTitle;
    /*
     * 模型唯一编码
     */
    public String code;
    /*
     * 算法结果
     */
    public Map result;

    /**
     * Starts unchecked and is left out of toString.
     */
    public boolean checked = false;

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(Map result) {
        this.result = result;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The result map goes on its own line, and subTitle is printed through Values.toString.
        return "Recognition{" +
                "category='" + category + '\'' +
                ", subCategory='" + subCategory + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", code='" + code + '\'' +
                "\nresult=" + result + '}';
    }
}
