package listener;

import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto;

/**
 * Checks a form item's value when the form is submitted; false fails the submit.
 */
public interface VerifyListener {
    /**
     * name is the item's field, and the template gives the item's settings.
     */
    boolean verifyFormItem(String name, String value, FormItemTemplateDto formItemTemplateDto);
}
