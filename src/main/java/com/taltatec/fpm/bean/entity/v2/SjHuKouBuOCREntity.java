/*
 * Declares a class with no fields or methods; instances hold no state.
 */
package com.taltatec.fpm.bean.entity.v2;

public class SjHuKouBuOCREntity {
}
