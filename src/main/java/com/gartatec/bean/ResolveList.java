/*
 * Holds a list of resolved-order summaries. Each Rows entry carries header values, an ItemQuantity
 * count breakdown and a list of Items describing single products. All three nested types are
 * static and implement Serializable, so a Rows with its items and counts can be written with Java
 * serialization, while ResolveList itself does not implement it. The classes only store and return
 * what setters give them: totals, counts and item lists are never reconciled with each other.
 */
package com.gartatec.bean;

import java.io.Serializable;
import java.util.List;

public class ResolveList {
    /**
     * Independent of rows.size(); nothing here keeps the two equal.
     */
    private int total;
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference itself, so changes through it affect this object; null
     * until setRows is called.
     */
    public List<Rows> getRows() {
        return rows;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }


    /**
     * Distinct from QuoteList.Rows and ResolveItem.Rows; its department is a plain String rather
     * than a Department object.
     */
    public static class Rows implements Serializable {
        private String number;
        private String quotationNumber;
        private boolean newCustomer;
        private String department;
        /**
         * Both dates are raw Strings with no parsing or order check; callers must parse them
         * before comparing.
         */
        private String quotedOn;
        private String resolvedOn;
        /**
         * Not computed from items: a row with two items keeps whatever total was set, and 0.0 if
         * none was.
         */
        private double totalWithTax;
        /**
         * Typed ItemQuantity, a different class from QuoteList.ItemsQuantity, with only total,
         * waitingForSubmit and waitingForAudit counts.
         */
        private ItemQuantity itemsQuantity;
        /**
         * Serializing a Rows also serializes this list, which works because Items implements
         * Serializable; the List object a caller sets must itself be serializable too, as
         * ArrayList is.
         */
        private List<Items> items;
        private String inquirer;

        public String getNumber() {
            return number;
        }

        public String getQuotationNumber() {
            return quotationNumber;
        }

        public String getResolvedOn() {
            return resolvedOn;
        }

        public String getQuotedOn() {
            return quotedOn;
        }

        public void setQuotedOn(String quotedOn) {
            this.quotedOn = quotedOn;
        }

        public double getTotalWithTax() {
            return totalWithTax;
        }

        public void setTotalWithTax(double totalWithTax) {
            this.totalWithTax = totalWithTax;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getInquirer() {
            return inquirer;
        }

        public void setInquirer(String inquirer) {
            this.inquirer = inquirer;
        }

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setQuotationNumber(String quotationNumber) {
            this.quotationNumber = quotationNumber;
        }

        public void setResolvedOn(String resolvedOn) {
            this.resolvedOn = resolvedOn;
        }

        public ItemQuantity getItemsQuantity() {
            return itemsQuantity;
        }

        public void setItemsQuantity(ItemQuantity itemsQuantity) {
            this.itemsQuantity = itemsQuantity;
        }

        public boolean isNewCustomer() {
            return newCustomer;
        }

        public void setNewCustomer(boolean newCustomer) {
            this.newCustomer = newCustomer;
        }
        /**
         * Static nested class inside Rows, so it is built as new ResolveList.Rows.Items() with no
         * enclosing instance.
         */
        public static class Items implements Serializable{
            private String customCode;
            private String productCode;
            private String productName;
            private String imageUrl;
            private int quantity;
            private String brandCode;
            /**
             * Primitive int, so 0 when never set.
             */
            private int productSeriesId;
            /**
             * Read through isPublished; false when never set.
             */
            private boolean published;

            public boolean isPublished() {
                return published;
            }

            public int getProductSeriesId() {
                return productSeriesId;
            }

            public void setProductSeriesId(int productSeriesId) {
                this.productSeriesId = productSeriesId;
            }

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getCustomCode() {
                return customCode;
            }

            public void setCustomCode(String customCode) {
                this.customCode = customCode;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getBrandCode() {
                return brandCode;
            }

            public void setBrandCode(String brandCode) {
                this.brandCode = brandCode;
            }

            public void setPublished(boolean published) {
                this.published = published;
            }
        }
    }

    /**
     * Three counters with no check that waitingForSubmit plus waitingForAudit stays within total,
     * e.g. total 2 with 3 waiting is stored as given.
     */
    public static class ItemQuantity implements Serializable{
        private int total;
        private int waitingForSubmit ;
        private int waitingForAudit;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getWaitingForAudit() {
            return waitingForAudit;
        }

        public void setWaitingForAudit(int waitingForAudit) {
            this.waitingForAudit = waitingForAudit;
        }

        public int getWaitingForSubmit() {
            return waitingForSubmit;
        }

        public void setWaitingForSubmit(int waitingForSubmit) {
            this.waitingForSubmit = waitingForSubmit;
        }
    }

}
