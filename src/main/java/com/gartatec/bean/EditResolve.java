/*
 * Maps the reply of getEditResolve: a resolved order's header fields plus a list of suppliers.
 * Gson fills each field from the JSON key with the same name. No value is checked or derived. Keys
 * missing from the reply leave Strings and the list null and newCustomer false.
 */
package com.gartatec.bean;

import java.util.List;

/**
 * 修改
 */
public class EditResolve {

    private ResolvedOrder resolvedOrder;
    private List<Suppliers> suppliers;

    public ResolvedOrder getResolvedOrder() {
        return resolvedOrder;
    }

    public void setResolvedOrder(ResolvedOrder resolvedOrder) {
        this.resolvedOrder = resolvedOrder;
    }

    public List<Suppliers> getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(List<Suppliers> suppliers) {
        this.suppliers = suppliers;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * edit.new ResolvedOrder().
     */
    public class ResolvedOrder {

        private String number;
        private String departmentName;
        /**
         * ApiClient sets no naming policy, so Gson expects the JSON key Inquirer with a capital I;
         * a lowercase inquirer key would leave this null.
         */
        private String Inquirer;
        /**
         * Dates stay as the server's text and are not parsed here.
         */
        private String quotedOn;
        private boolean newCustomer;
        private String quotationOrderNumber;
        private String resolvedOn;

        public String getInquirer() {
            return Inquirer;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getNumber() {
            return number;
        }

        public String getQuotedOn() {
            return quotedOn;
        }

        public void setInquirer(String inquirer) {
            Inquirer = inquirer;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setQuotedOn(String quotedOn) {
            this.quotedOn = quotedOn;
        }

        public boolean isNewCustomer() {
            return newCustomer;
        }

        public void setNewCustomer(boolean newCustomer) {
            this.newCustomer = newCustomer;
        }

        public String getQuotationOrderNumber() {
            return quotationOrderNumber;
        }

        public void setQuotationOrderNumber(String quotationOrderNumber) {
            this.quotationOrderNumber = quotationOrderNumber;
        }

        public String getResolvedOn() {
            return resolvedOn;
        }

        public void setResolvedOn(String resolvedOn) {
            this.resolvedOn = resolvedOn;
        }
    }

    public class Suppliers {

        /**
         * The supplier id is kept as text, exactly as sent.
         */
        private String supplierId;
        private String name;

        public String getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
