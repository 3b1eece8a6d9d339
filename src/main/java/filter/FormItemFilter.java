package filter;

import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto;

/**
 * 表单项过滤：accept 为 true 的表单项保留
 */
public interface FormItemFilter {
    /**
     * True keeps the item in the form, false leaves it out.
     */
    boolean accept(FormItemTemplateDto item);
}
