/*
 * Adds nothing to RequestJsonEntity; it only gives room deletion its own type.
 */
package com.taltatec.fpm.bean.entity.v1;

public class DeleteRoomJsonEntity extends RequestJsonEntity {

}
