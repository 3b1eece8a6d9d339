package com.veldafen.guardcloud.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 表单Item注解
 */
@Target(ElementType.FIELD)
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FormItem {

    /**
     * 属性名
     */
    String field();

    /**
     * 标题
     */
    String title();

    /**
     * 描述文字
     */
    String titleDesc() default "";

    /**
     * 数据提示文字，当value为空时显示
     */
    String hintText() default "";

    /**
     * 默认值
     */
    String defaultValue() default "";

    /**
     * 是否显示
     */
    String isShow() default "1";

    /**
     * 是否必填
     */
    String required() default "";

    /**
     * 排序
     */
    int sort() default 0;

    /**
     * 数据字典Url
     */
    String dictUrl() default "";

    /**
     * 数据字典Code
     */
    String dictCode() default "";

    /**
     * 数据字典Value字段
     */
    String dictValueField() default "";

    /**
     * 数据字典Text字段
     */
    String dictTextField() default "";

    /**
     * 显示字段
     */
    String showTextField() default "";

    /**
     * 依赖字段， value格式为 fieldName:fieldValue; 其中fieldName为依赖字段，多个Item依赖同一字段时，字段间用分号（;）分隔
     * 例如：educationLevel:小学|初中|高中;formIds:1;fieldId:1|2|3
     */
    String dependFieldForFormItemValue() default "";

    /**
     * 组件类型
     */
    String component() default "input";

    /**
     * 最大图片数量
     */
    int maxPic() default 8;

    /**
     * 是否可修改
     */
    boolean isModify() default true;

    /**
     * 是否拦截左右滑动等点击事件
     */
    boolean isInterceptClick() default false;

    /**
     * 经度字段
     */
    String longitudeField() default "longitude";

    /**
     * 纬度字段
     */
    String latitudeField() default "latitude";

}
