/*
 * Holds a list result of quotation-order summaries: a total count, a list of Rows and a grand
 * totalAmount. Each Rows entry carries its own ItemsQuantity breakdown of item counts. The three
 * types only hold values: values go in through setters and come out through getters. Nothing
 * checks that rows.size() matches total or that the counts add up. Rows and ItemsQuantity
 * implement Serializable but QuoteList itself does not, so Java serialization can write a single
 * row with its counts but not the whole list object.
 */
package com.gartatec.bean;

import java.io.Serializable;
import java.util.List;

public class QuoteList {
    /**
     * Kept apart from rows, so a total of 120 next to a 20-element rows list can be stored; no
     * code here ties the two together.
     */
    private int total;
    private List<Rows> rows;
    /**
     * Primitive double, so a value that was never set reads as 0.0 and looks the same as a real
     * zero amount.
     */
    private double totalAmount;

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list reference itself, so changes made through it change this object;
     * null until setRows is called.
     */
    public List<Rows> getRows() {
        return rows;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }



    /**
     * Static nested class, so it is built as new QuoteList.Rows() without a QuoteList instance.
     * Serializing it also serializes itemsQuantity, which works because ItemsQuantity implements
     * Serializable; the other fields are Strings and primitives.
     */
    public static class Rows implements Serializable {

        private String number;
        private double totalWithTax;
        private ItemsQuantity itemsQuantity;
        /**
         * Kept as a raw String; no parsing or format check happens here, so any text a caller sets
         * is returned unchanged.
         */
        private String submittedOn;
        private String salesman;
        private String inputter;
        private String purchaser;
        private String purchaseCompany;
        private String purchaserMobile;
        /**
         * Read through isNewCustomer rather than a get method, following the JavaBeans convention
         * for primitive booleans; false when never set.
         */
        private boolean newCustomer;
        /**
         * Primitive int, so an id that was never set reads as 0.
         */
        private int quotationOrderId;
        private String dataSources;

        public String getNumber() {
            return number;
        }

        public double getTotalWithTax() {
            return totalWithTax;
        }
        public ItemsQuantity getItemsQuantity() {
            return itemsQuantity;
        }

        public String getSubmittedOn() {
            return submittedOn;
        }

        public String getSalesman() {
            return salesman;
        }

        public String getInputter() {
            return inputter;
        }

        public String getPurchaser() {
            return purchaser;
        }
        public String getPurchaseCompany() {
            return purchaseCompany;
        }

        public String getPurchaserMobile() {
            return purchaserMobile;
        }

        public boolean isNewCustomer() {
            return newCustomer;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTotalWithTax(double totalWithTax) {
            this.totalWithTax = totalWithTax;
        }

        public void setItemsQuantity(ItemsQuantity itemsQuantity) {
            this.itemsQuantity = itemsQuantity;
        }

        public void setSubmittedOn(String submittedOn) {
            this.submittedOn = submittedOn;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public void setInputter(String inputter) {
            this.inputter = inputter;
        }

        public void setPurchaser(String purchaser) {
            this.purchaser = purchaser;
        }

        public void setPurchaseCompany(String purchaseCompany) {
            this.purchaseCompany = purchaseCompany;
        }

        public void setPurchaserMobile(String purchaserMobile) {
            this.purchaserMobile = purchaserMobile;
        }

        public void setNewCustomer(boolean newCustomer) {
            this.newCustomer = newCustomer;
        }

        public String getDataSources() {
            return dataSources;
        }

        public void setDataSources(String dataSources) {
            this.dataSources = dataSources;
        }

        public int getQuotationOrderId() {
            return quotationOrderId;
        }

        public void setQuotationOrderId(int quotationOrderId) {
            this.quotationOrderId = quotationOrderId;
        }
    }

    /**
     * Six independent counters with no check that the status counts fit within total, e.g. total 5
     * with bought 4 and replied 3 is stored as given.
     */
    public static class ItemsQuantity implements Serializable{
        private int total;
        private int waitingForSubmit;
        private int canBuy;
        private int bought;
        private int replied;
        private int waitingForReply;

        public int getTotal() {
            return total;
        }

        public int getWaitingForSubmit() {
            return waitingForSubmit;
        }

        public int getCanBuy() {
            return canBuy;
        }

        public int getBought() {
            return bought;
        }

        public int getReplied() {
            return replied;
        }

        public int getWaitingForReply() {
            return waitingForReply;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setWaitingForSubmit(int waitingForSubmit) {
            this.waitingForSubmit = waitingForSubmit;
        }

        public void setCanBuy(int canBuy) {
            this.canBuy = canBuy;
        }

        public void setBought(int bought) {
            this.bought = bought;
        }

        public void setReplied(int replied) {
            this.replied = replied;
        }

        public void setWaitingForReply(int waitingForReply) {
            this.waitingForReply = waitingForReply;
        }
    }

}
