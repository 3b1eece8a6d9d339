/*
 * Plain bean holding the record id, result code and remark of a review submission. Each is a
 * String with a getter and setter, and none of the values is checked.
 */
package model;

/**
 * 群防管理审核提交参数：审核记录 id、审核结果（2 通过，3 驳回）与审核意见
 */
public class ApproveData {
    private String id;
    /**
     * Kept as a String; nothing here limits it to the two codes.
     */
    private String result;
    private String remark;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
