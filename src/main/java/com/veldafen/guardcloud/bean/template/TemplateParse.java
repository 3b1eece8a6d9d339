/*
 * Turns the FormItem annotations on a class's fields into a list of FormItemTemplateDto objects
 * sorted by their sort value. Each annotation attribute is copied into a new DTO. An optional
 * FormItemFilter can then drop items before the list is sorted.
 */
package com.veldafen.guardcloud.bean.template;

import filter.FormItemFilter;

import com.veldafen.guardcloud.annotation.FormItem;
import com.veldafen.guardcloud.bean.dto.FormItemTemplateDto;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * description: FormItem 注解解析类
 */
public class TemplateParse {
    /**
     * Runs the filtered parse with a null filter, so every annotated field is kept.
     */
    public static  ArrayList<FormItemTemplateDto> parse(Class<?> clazz){
        return  parse(clazz,null);
    }

    public static ArrayList<FormItemTemplateDto> parse(Class<?> clazz, FormItemFilter filter){
        ArrayList<FormItemTemplateDto> formItems = new ArrayList<>();
        // getDeclaredFields returns only the fields declared on clazz itself, not inherited ones,
        // and guarantees no order. The sort below is what gives the result a defined order.
        Field[] fields= clazz.getDeclaredFields();
        for (Field field : fields) {
            FormItem item = field.getAnnotation(FormItem.class);
            if (item == null){
                // Fields without FormItem, such as the static FIELD_ constants, are skipped.
                continue;
            }else{
                FormItemTemplateDto itemTemplate = new FormItemTemplateDto();
                itemTemplate.setComponent(item.component());
                itemTemplate.setField(item.field());
                itemTemplate.setDictCode(item.dictCode());
                itemTemplate.setRequired(item.required());
                itemTemplate.setTitleDesc(item.titleDesc());
                itemTemplate.setTitle(item.title());
                // The sort value is stored as text, and the comparator parses it back to an int.
                itemTemplate.setSort(String.valueOf(item.sort()));
                itemTemplate.setMaxPic(item.maxPic());
                itemTemplate.setDefaultValue(item.defaultValue());
                itemTemplate.setIsShow(item.isShow());
                itemTemplate.setDependFieldForFormItemValue(item.dependFieldForFormItemValue());
                itemTemplate.setDictUrl(item.dictUrl());
                itemTemplate.setDictTextField(item.dictTextField());
                itemTemplate.setDictValueField(item.dictValueField());
                itemTemplate.setModify(item.isModify());
                itemTemplate.setLatitudeField(item.latitudeField());
                itemTemplate.setLongitudeField(item.longitudeField());
                itemTemplate.setInterceptClick(item.isInterceptClick());
                itemTemplate.setShowTextField(item.showTextField());
                itemTemplate.setHintText(item.hintText());
                // The filter receives the fully populated DTO, so it can test any copied
                // attribute.
                if(filter != null){
                    if (filter.accept(itemTemplate)){
                        formItems.add(itemTemplate);
                    }
                }else{
                    formItems.add(itemTemplate);
                }
            }
        }
        // 排序
        Collections.sort(formItems, (o1, o2) -> {
            // Only the sign of the difference is used. For example, sorts 1 and 3 give -2, which
            // returns -1, so the sort-1 item comes first.
            int tmp = Integer.parseInt(o1.getSort()) - Integer.parseInt(o2.getSort());
            if (tmp > 0) {
                return 1;
            } else if (tmp < 0) {
                return -1;
            } else {
                return 0;
            }
        });

        return formItems;
    }
}
