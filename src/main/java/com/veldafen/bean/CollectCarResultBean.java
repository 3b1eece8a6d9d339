/*
 * Wraps a single CollectionCars value. toString embeds that value's own toString, or the text null
 * when it is unset.
 */
package com.veldafen.bean;

public class CollectCarResultBean {
    /**
     * Package-private, so classes in com.veldafen.bean can set it directly.
     */
    CollectionCars collectionCars;

    public CollectionCars getCollectionCars() {
        return collectionCars;
    }

    public void setCollectionCars(CollectionCars collectionCars) {
        this.collectionCars = collectionCars;
    }

    @Override
    public String toString() {
        return "CollectCarResultBean [collectionCars=" + collectionCars + "]";
    }
}
