/*
 * Holds a list of resolved-item entries: a total count plus Rows objects. Each Rows gathers nested
 * objects for the inquiry, product, quotation, supplier, supply, audit status and a list of
 * History entries. The nesting runs Rows to InQuiry to ReMark, Rows to Product to Brand, Rows to
 * Quotation to Department and Status, and Rows to History to HistorySupplier and Supply. Every
 * type only holds values, with getters and setters: callers fill the graph top-down through
 * setters and read it back through getters. Apart from Supplier, the nested types are inner
 * classes tied to an enclosing ResolveItem, and none of the types here implement Serializable.
 */
package com.gartatec.bean;

import java.util.List;

public class ResolveItem {
    /**
     * The element type is the inner Rows class below, not QuoteList.Rows or ResolveList.Rows, even
     * though they share the simple name.
     */
    private List<Rows> rows;
    /**
     * Stored independently of rows; setting one never updates the other, so total can differ from
     * rows.size().
     */
    private int total;

    public List<Rows> getRows() {
        // Returns the stored list itself, so adding or removing elements through it changes this
        // object; null until setRows is called.
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    /**
     * Inner class: building one needs an enclosing instance, e.g. resolveItem.new Rows(), and each
     * Rows keeps a hidden reference to that ResolveItem.
     */
    public class Rows {
        /**
         * Primitive int, so an id that was never set reads as 0.
         */
        private int resolvedItemId;
        /**
         * A separate field from Product.customCode; setting one does not change the other, so a
         * row can hold two different values.
         */
        private String customCode;
        /**
         * Timestamps are raw Strings with no parsing or order check, so quotedOn may be set later
         * than resolvedOn and nothing here notices; callers must parse them before comparing.
         */
        private String quotedOn;
        private String resolvedOn;

        public String getQuotedOn() {
            return quotedOn;
        }

        public void setQuotedOn(String quotedOn) {
            this.quotedOn = quotedOn;
        }

        public String getCustomCode() {
            return customCode;
        }

        public void setCustomCode(String customCode) {
            this.customCode = customCode;
        }

        public String getResolvedOn() {
            return resolvedOn;
        }
        public void setResolvedOn(String resolvedOn) {
            this.resolvedOn = resolvedOn;
        }
        private InQuiry inquiry;//询价
        private Product product;//产品信息
        private Quotation quotation;//报价信息
        /**
         * Both order numbers are plain Strings, separate from the numeric resolvedItemId; nothing
         * in this class derives one from another.
         */
        private String quotationOrderNumber;
        private String resolvedOrderNumber;
        private Supplier supplier;//供货商
        private AuditStatus auditStatus;//审核状态

        public int getResolvedItemId() {
            return resolvedItemId;
        }

        public InQuiry getInquiry() {
            return inquiry;
        }

        public Product getProduct() {
            return product;
        }

        public Quotation getQuotation() {
            return quotation;
        }

        public String getQuotationOrderNumber() {
            return quotationOrderNumber;
        }

        public String getResolvedOrderNumber() {
            return resolvedOrderNumber;
        }

        public Supplier getSupplier() {
            return supplier;
        }

        public AuditStatus getAuditStatus() {
            return auditStatus;
        }

        public void setResolvedItemId(int resolvedItemId) {
            this.resolvedItemId = resolvedItemId;
        }

        /**
         * Stores the reference as given, so later changes to the passed InQuiry show up through
         * getInquiry.
         */
        public void setInquiry(InQuiry inquiry) {
            this.inquiry = inquiry;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public void setQuotation(Quotation quotation) {
            this.quotation = quotation;
        }

        public void setQuotationOrderNumber(String quotationOrderNumber) {
            this.quotationOrderNumber = quotationOrderNumber;
        }

        public void setResolvedOrderNumber(String resolvedOrderNumber) {
            this.resolvedOrderNumber = resolvedOrderNumber;
        }

        public void setSupplier(Supplier supplier) {
            this.supplier = supplier;
        }

        public void setAuditStatus(AuditStatus auditStatus) {
            this.auditStatus = auditStatus;
        }

        /**
         * Each History carries its own auditedOn, quantity, unitPriceWithTax, a HistorySupplier
         * holding only an id and a name, and a Supply; the list is stored by reference and is null
         * until set.
         */
        private List<History> resolvedHistories;

        public List<History> getResolvedHistories() {
            return resolvedHistories;
        }

        public void setResolvedHistories(List<History> resolvedHistories) {
            this.resolvedHistories = resolvedHistories;
        }

        /**
         * Has productCode, unitPrice and withTax like Supplier but no id or name, and is the same
         * type that History.supply uses.
         */
        private Supply supply;//供货商


        public Supply getSupply() {
            return supply;
        }

        public void setSupply(Supply supply) {
            this.supply = supply;
        }

        private List<SubResolvedItem> subResolvedItems;

        public List<SubResolvedItem> getSubResolvedItems() {
            return subResolvedItems;
        }

        public void setSubResolvedItems(List<SubResolvedItem> subResolvedItems) {
            this.subResolvedItems = subResolvedItems;
        }



    }

    /**
     * Inner class, so it also needs an enclosing ResolveItem to be built; quantity is a primitive
     * int that reads 0 when never set.
     */
    public class InQuiry{
        private String attachmentUrl;
        private String person;
        /**
         * Read through isOnlyDispatchDays per the boolean accessor convention; false when never
         * set.
         */
        private boolean onlyDispatchDays;
        private int quantity;
        /**
         * Splits notes into two Strings, customer and inside, both null until set on the ReMark
         * object.
         */
        private ReMark remark;

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public String getPerson() {
            return person;
        }

        public boolean isOnlyDispatchDays() {
            return onlyDispatchDays;
        }

        public int getQuantity() {
            return quantity;
        }

        public ReMark getRemark() {
            return remark;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public void setOnlyDispatchDays(boolean onlyDispatchDays) {
            this.onlyDispatchDays = onlyDispatchDays;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setRemark(ReMark remark) {
            this.remark = remark;
        }
    }
    public class ReMark{
        private String customer;
        private String inside;

        public String getCustomer() {
            return customer;
        }

        public String getInside() {
            return inside;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public void setInside(String inside) {
            this.inside = inside;
        }
    }
    /**
     * Its productId is an int while Brand.brandId is a String, so the two identifiers are not of
     * the same type.
     */
    public class Product{
        private int productId;
        private String customCode;
        private String imageUrl;
        private String name;
        /**
         * Read through isPublished; false when never set.
         */
        private boolean published;
        private String code;
        /**
         * The nested Brand carries its own code, separate from Product.code; setting one leaves
         * the other unchanged.
         */
        private Brand brand;
        public Brand getBrand() {
            return brand;
        }
        public String getCode() {
            return code;
        }

        public String getCustomCode() {
            return customCode;
        }

        public int getProductId() {
            return productId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }


        public boolean isPublished() {
            return published;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCustomCode(String customCode) {
            this.customCode = customCode;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPublished(boolean published) {
            this.published = published;
        }
    }
    public class Brand{
        private String code;
        private String brandId;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }
    }
    /**
     * Groups price, profit and timing values for one row. None of them is derived from another
     * here, e.g. with unitPriceWithTax 10.0 and an inquiry quantity of 3, subtotalWithTax still
     * holds whatever was set, or 0.0 if nothing was.
     */
    public class Quotation{
        private String auditedOn;//审计时间
        private Department department;
        private double unitPriceWithTax;//含税价
        private double subtotalWithTax;
        /**
         * Status and AuditStatus have the same name and value shape but are distinct types, so one
         * cannot be passed where the other is expected.
         */
        private Status status;
        private boolean whether;//是否赠与
        private double profitRate;//利润率
        /**
         * Quotation keeps its own submittedOn and auditedOn Strings, separate from the row's
         * quotedOn and resolvedOn.
         */
        private String submittedOn;
        /**
         * Primitive int, so 0 when never set; nothing here relates it to InQuiry.onlyDispatchDays.
         */
        private int dispatchDays;
        public String getAuditedOn() {
            return auditedOn;
        }


        public Department getDepartment() {
            return department;
        }

        public int getDispatchDays() {
            return dispatchDays;
        }

        public double getProfitRate() {
            return profitRate;
        }

        public Status getStatus() {
            return status;
        }

        public String getSubmittedOn() {
            return submittedOn;
        }

        public double getSubtotalWithTax() {
            return subtotalWithTax;
        }


        public double getUnitPriceWithTax() {
            return unitPriceWithTax;
        }


        public boolean isWhether() {
            return whether;
        }

        public void setAuditedOn(String auditedOn) {
            this.auditedOn = auditedOn;
        }

        public void setDepartment(Department department) {
            this.department = department;
        }

        public void setDispatchDays(int dispatchDays) {
            this.dispatchDays = dispatchDays;
        }

        public void setProfitRate(double profitRate) {
            this.profitRate = profitRate;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setSubmittedOn(String submittedOn) {
            this.submittedOn = submittedOn;
        }

        public void setSubtotalWithTax(double subtotalWithTax) {
            this.subtotalWithTax = subtotalWithTax;
        }

        public void setUnitPriceWithTax(double unitPriceWithTax) {
            this.unitPriceWithTax = unitPriceWithTax;
        }

        public void setWhether(boolean whether) {
            this.whether = whether;
        }
    }
    /**
     * Pairs a display name with an int value; the two are set independently, so nothing here maps
     * a value to its name.
     */
    public class Status{
        private String name;
        private int value;

        public int getValue() {
            return value;
        }

        public String getName() {

            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
    /**
     * Same shape as Status but a separate type; Rows uses it for auditStatus while Quotation uses
     * Status.
     */
    public class AuditStatus{
        private String name;//审核状态
        private int value;

        public int getValue() {
            return value;
        }

        public String getName() {

            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
    /**
     * The only static nested class in ResolveItem, so it can be built as new
     * ResolveItem.Supplier() without an enclosing instance.
     */
    public static class Supplier{

        private String id;

        private String name;

        private String productCode;

        private double unitPrice;

        private boolean withTax;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public boolean isWithTax() {
            return withTax;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setWithTax(boolean withTax) {
            this.withTax = withTax;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }
    /**
     * Uses supplierId where Supplier uses id, so a mapper that goes by property name will not fill
     * one from the other.
     */
    public class HistorySupplier{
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

    /**
     * Shared by Rows.supply and History.supply. As an inner class it needs an enclosing
     * ResolveItem, unlike Supplier.
     */
    public class Supply{
        private String productCode;
        private double unitPrice;
        private boolean withTax;

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public boolean isWithTax() {
            return withTax;
        }

        public void setWithTax(boolean withTax) {
            this.withTax = withTax;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }
    /**
     * departmentId is a String; in this file only Quotation refers to this type.
     */
    public class Department{
        private String name;
        private String departmentId;

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getName() {

            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class SubResolvedItem {

    }


    /**
     * Its supplier and supply are separate objects from the row's own supplier and supply unless a
     * caller sets the same reference on both.
     */
    public class History{
        private String auditedOn;
        private HistorySupplier supplier;
        /**
         * Primitive int per entry, separate from InQuiry.quantity; 0 when never set.
         */
        private int quantity;
        /**
         * Kept per entry, so it can differ from Quotation.unitPriceWithTax for the same row.
         */
        private double unitPriceWithTax;
        private Supply supply;

        public String getAuditedOn() {
            return auditedOn;
        }

        public int getQuantity() {
            return quantity;
        }

        public HistorySupplier getSupplier() {
            return supplier;
        }

        public double getUnitPriceWithTax() {
            return unitPriceWithTax;
        }

        public void setAuditedOn(String auditedOn) {
            this.auditedOn = auditedOn;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSupplier(HistorySupplier supplier) {
            this.supplier = supplier;
        }

        public void setUnitPriceWithTax(double unitPriceWithTax) {
            this.unitPriceWithTax = unitPriceWithTax;
        }

        public Supply getSupply() {
            return supply;
        }

        public void setSupply(Supply supply) {
            this.supply = supply;
        }
    }


}
