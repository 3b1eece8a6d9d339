package com.taltatec.fpm.bean.entity.v1;

/**
 * Gson bean of the module's server answers and requests.
 */
public class UpdateJsonEntity extends JsonEntity {
}
