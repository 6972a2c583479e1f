/*
 * Carries one remark entry for a reschedule: when it was recorded, who recorded it, the remark
 * text and a fastjson JSONArray of URLs. Setters return this so an entry can be filled in a chain,
 * and getters return the stored objects themselves. equals and hashCode compare all four fields in
 * declaration order and treat two nulls as equal, and toString prints the same four.
 */
package com.pribedor.airytrip.vo.reschedule;

import com.alibaba.fastjson.JSONArray;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

@ApiModel("RemarkInfoVO")
public class RemarkInfoVO implements Serializable {

    /**
     * LocalDateTime holds no zone or offset, so equality here compares wall-clock date and time
     * fields only.
     */
    @ApiModelProperty("remarkTime")
    private LocalDateTime remarkTime;
    @ApiModelProperty("noteKeeper")
    private String noteKeeper;

    @ApiModelProperty("modifiedModule")
    private String remark;
    /**
     * Kept as a mutable JSONArray returned by reference, so changes made through getUrls alter
     * this remark's equals and hashCode; do not change it while the remark is held in a hash-based
     * collection.
     */
    @ApiModelProperty("urls")

    private JSONArray urls;

    public LocalDateTime getRemarkTime() {
        return this.remarkTime;
    }

    public String getNoteKeeper() {
        return this.noteKeeper;
    }

    public String getRemark() {
        return this.remark;
    }

    public JSONArray getUrls() {
        return this.urls;
    }

    public RemarkInfoVO setRemarkTime(final LocalDateTime remarkTime) {
        this.remarkTime = remarkTime;
        return this;
    }

    public RemarkInfoVO setNoteKeeper(final String noteKeeper) {
        this.noteKeeper = noteKeeper;
        return this;
    }

    public RemarkInfoVO setRemark(final String remark) {
        this.remark = remark;
        return this;
    }

    public RemarkInfoVO setUrls(final JSONArray urls) {
        this.urls = urls;
        return this;
    }

    public String toString() {
        return "RemarkInfoVO(remarkTime=" + this.getRemarkTime() + ", noteKeeper=" + this.getNoteKeeper() + ", remark=" + this.getRemark() + ", urls=" + this.getUrls() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RemarkInfoVO)) {
            return false;
        } else {
            RemarkInfoVO other = (RemarkInfoVO) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Breaking out of the labelled block means the remark times match (both null, or
                // equal), and reaching return false means they differ; the remark text further
                // down uses the same pattern.
                label59:
                {
                    Object this$remarkTime = this.getRemarkTime();
                    Object other$remarkTime = other.getRemarkTime();
                    if (this$remarkTime == null) {
                        if (other$remarkTime == null) {
                            break label59;
                        }
                    } else if (this$remarkTime.equals(other$remarkTime)) {
                        break label59;
                    }

                    return false;
                }

                Object this$noteKeeper = this.getNoteKeeper();
                Object other$noteKeeper = other.getNoteKeeper();
                if (this$noteKeeper == null) {
                    if (other$noteKeeper != null) {
                        return false;
                    }
                } else if (!this$noteKeeper.equals(other$noteKeeper)) {
                    return false;
                }

                label45:
                {
                    Object this$remark = this.getRemark();
                    Object other$remark = other.getRemark();
                    if (this$remark == null) {
                        if (other$remark == null) {
                            break label45;
                        }
                    } else if (this$remark.equals(other$remark)) {
                        break label45;
                    }

                    return false;
                }

                Object this$urls = this.getUrls();
                Object other$urls = other.getUrls();
                if (this$urls == null) {
                    if (other$urls != null) {
                        return false;
                    }
                } else if (!this$urls.equals(other$urls)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Accepts any RemarkInfoVO, subclasses included; equals calls this on the other object, so a
     * subclass can narrow it and equality stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RemarkInfoVO;
    }

    /**
     * With all four fields null the hash runs 1*59+43 = 102, then 6061, then 357642, then
     * 21100921; each non-null field adds its own hashCode in place of 43.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $remarkTime = this.getRemarkTime();
        result = result * 59 + ($remarkTime == null ? 43 : $remarkTime.hashCode());
        Object $noteKeeper = this.getNoteKeeper();
        result = result * 59 + ($noteKeeper == null ? 43 : $noteKeeper.hashCode());
        Object $remark = this.getRemark();
        result = result * 59 + ($remark == null ? 43 : $remark.hashCode());
        Object $urls = this.getUrls();
        result = result * 59 + ($urls == null ? 43 : $urls.hashCode());
        return result;
    }
}
