/*
 * Pairs a CommunityCollectionModel with a StandardAddressModel in one object. Unlike most classes
 * in this package, it does not extend JsonEntity.
 */
package com.taltatec.fpm.bean.entity.v1;

import com.taltatec.fpm.bean.models.v1.CommunityCollectionModel;
import com.taltatec.fpm.bean.models.v1.StandardAddressModel;

public class CollectionHouseJsonEntity {

    /**
     * Both references stay null until their setters are called, and they are not tied to each
     * other.
     */
    private CommunityCollectionModel collectionModel;
    private StandardAddressModel addressModel;

    public StandardAddressModel getAddressModel() {
        return addressModel;
    }

    public void setAddressModel(StandardAddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public CommunityCollectionModel getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(CommunityCollectionModel collectionModel) {
        this.collectionModel = collectionModel;
    }
}
