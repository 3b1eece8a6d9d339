/*
 * Models a paged list in which each row pairs an Equip record (doorip, doortype and an int
 * onlinesign) with a House record holding only a name. Unlike most of the sibling beans it has no
 * status field, so only the data tree is read or written. Each level is reached by a getter that
 * returns the stored reference, and any level left unset is null.
 */
package com.taltatec.fpm.bean.entity.v2;

import java.util.List;

/**
 * Gson bean of the module's server answers and requests.
 */
public class SjEquipListEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int total;
        private List<Rows> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<Rows> getRows() {
            return rows;
        }

        public void setRows(List<Rows> rows) {
            this.rows = rows;
        }

        public static class Rows {
            private Equip equip;
            /**
             * May be null independently of equip; a row can carry one without the other.
             */
            private House house;

            public Equip getEquip() {
                return equip;
            }

            public void setEquip(Equip equip) {
                this.equip = equip;
            }

            public House getHouse() {
                return house;
            }

            public void setHouse(House house) {
                this.house = house;
            }

            public static class Equip {
                /**
                 * Kept as plain text with no format check.
                 */
                private String doorip;
                private String doortype;
                /**
                 * An int rather than a boolean, so it can hold any integer. The class does not
                 * restrict it to two values, and an unset one reads 0.
                 */
                private int onlinesign;

                public String getDoorip() {
                    return doorip;
                }

                public void setDoorip(String doorip) {
                    this.doorip = doorip;
                }

                public String getDoortype() {
                    return doortype;
                }

                public void setDoortype(String doortype) {
                    this.doortype = doortype;
                }

                public int getOnlinesign() {
                    return onlinesign;
                }

                public void setOnlinesign(int onlinesign) {
                    this.onlinesign = onlinesign;
                }

            }

            public static class House {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

            }

        }

    }

}
