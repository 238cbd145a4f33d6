/*
 * Maps the reply of getQuoteHeader: one quoted order with its buyer and delivery details, its item
 * lines and totals, plus a list of brands. Gson fills every field from the JSON key with the same
 * name, because ApiClient sets no naming policy and none of these fields is final, static or
 * transient. Nothing here computes or checks a value, so totals, flags and status codes are
 * exactly what the server sent. Keys missing from the reply leave objects, Strings and lists null,
 * numbers 0 and flags false.
 */
package com.gartatec.bean;

import java.util.List;

/**
 * QuotedOrder, PurchaseInformation, ReceiveInformation and Item are non-static inner classes, so
 * creating one in code needs an enclosing QuoteItemHeader, as in header.new Item(). Brand is
 * static and needs none.
 */
public class QuoteItemHeader {

    /**
     * Null when the reply has no quotedOrder key, so callers check it before reading fields.
     */
    private QuotedOrder quotedOrder;
    /**
     * Kept apart from the order; each entry pairs an id with a code.
     */
    private List<Brand> brands;

    public QuotedOrder getQuotedOrder() {
        return quotedOrder;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setQuotedOrder(QuotedOrder quotedOrder) {
        this.quotedOrder = quotedOrder;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public class QuotedOrder {

        /**
         * Numeric ids read as 0 when absent, and the class cannot tell that apart from a real id
         * of 0.
         */
        private int id;
        private String number;
        /**
         * Dates are kept as the server's text; no format is parsed or checked here.
         */
        private String expiryDate;
        private String quotedOn;
        private String customerPurchaseNumber;
        private String remark;
        /**
         * The two nested objects are separate JSON objects, and either one may be null.
         */
        private PurchaseInformation purchaseInformation;
        private ReceiveInformation receiveInformation;
        /**
         * The item lines of this order; the list is null, not empty, when the key is absent.
         */
        private List<Item> items;
        /**
         * Amounts are JSON numbers kept as double. The totals are not derived here from shipping,
         * tax, discounts or items. Changing an item or a rate on this object leaves totalWithTax
         * and totalWithoutTax as they were.
         */
        private double shipping;
        private double shippingDiscount;
        private double tax;
        private double totalWithoutTax;
        private double totalWithTax;
        private double discount;
        private double knockOff;
        /**
         * Flags arrive as JSON booleans and read as false when absent; for example, a reply
         * without canEdit makes isCanEdit return false.
         */
        private boolean freightToBeCollected;
        private double amountOfConcessions;
        /**
         * An order-level permission, separate from each Item's own canEdit; the two can differ.
         */
        private boolean canEdit;
        /**
         * A plain int, unlike PurchaseInformation.companyId, which is a String.
         */
        private int customerId;
        private String salesman;
        private String inputter;
        private boolean newCustomer;

        /**
         * Getters return the stored value with no defaulting, so an absent number reads as 0 and
         * an absent String as null.
         */
        public int getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getQuotedOn() {
            return quotedOn;
        }

        public String getCustomerPurchaseNumber() {
            return customerPurchaseNumber;
        }

        public String getRemark() {
            return remark;
        }

        public PurchaseInformation getPurchaseInformation() {
            return purchaseInformation;
        }

        public ReceiveInformation getReceiveInformation() {
            return receiveInformation;
        }

        public List<Item> getItems() {
            return items;
        }

        public double getShipping() {
            return shipping;
        }

        public double getShippingDiscount() {
            return shippingDiscount;
        }

        public double getTax() {
            return tax;
        }

        public double getTotalWithoutTax() {
            return totalWithoutTax;
        }

        public double getTotalWithTax() {
            return totalWithTax;
        }

        public double getDiscount() {
            return discount;
        }

        public double getKnockOff() {
            return knockOff;
        }

        public boolean isFreightToBeCollected() {
            return freightToBeCollected;
        }

        public double getAmountOfConcessions() {
            return amountOfConcessions;
        }

        public boolean isCanEdit() {
            return canEdit;
        }

        public int getCustomerId() {
            return customerId;
        }

        public String getSalesman() {
            return salesman;
        }

        public String getInputter() {
            return inputter;
        }

        public boolean isNewCustomer() {
            return newCustomer;
        }

        /**
         * Setters store the value alone; no other field or total changes with it.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setQuotedOn(String quotedOn) {
            this.quotedOn = quotedOn;
        }

        public void setCustomerPurchaseNumber(String customerPurchaseNumber) {
            this.customerPurchaseNumber = customerPurchaseNumber;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setPurchaseInformation(PurchaseInformation purchaseInformation) {
            this.purchaseInformation = purchaseInformation;
        }

        public void setReceiveInformation(ReceiveInformation receiveInformation) {
            this.receiveInformation = receiveInformation;
        }

        /**
         * Stores the list reference as given, so the order then holds that same list object.
         */
        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setShipping(double shipping) {
            this.shipping = shipping;
        }

        public void setShippingDiscount(double shippingDiscount) {
            this.shippingDiscount = shippingDiscount;
        }

        public void setTax(double tax) {
            this.tax = tax;
        }

        public void setTotalWithoutTax(double totalWithoutTax) {
            this.totalWithoutTax = totalWithoutTax;
        }

        public void setTotalWithTax(double totalWithTax) {
            this.totalWithTax = totalWithTax;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setKnockOff(double knockOff) {
            this.knockOff = knockOff;
        }

        public void setFreightToBeCollected(boolean freightToBeCollected) {
            this.freightToBeCollected = freightToBeCollected;
        }

        public void setAmountOfConcessions(double amountOfConcessions) {
            this.amountOfConcessions = amountOfConcessions;
        }

        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public void setSalesman(String salesman) {
            this.salesman = salesman;
        }

        public void setInputter(String inputter) {
            this.inputter = inputter;
        }

        public void setNewCustomer(boolean newCustomer) {
            this.newCustomer = newCustomer;
        }
    }

    public class PurchaseInformation {

        /**
         * Buyer-side identification; every value is text, including companyId.
         */
        private String companyId;
        private String purchaser;
        private String customerCode;
        private String company;
        private String department;

        public String getCompanyId() {
            return companyId;
        }

        public String getPurchaser() {
            return purchaser;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCompany() {
            return company;
        }

        public String getDepartment() {
            return department;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setPurchaser(String purchaser) {
            this.purchaser = purchaser;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }

    public class ReceiveInformation {

        private String company;
        /**
         * Delivery contact details; mobile is text, so leading zeros or a plus sign are kept as
         * sent.
         */
        private String mobile;
        private String address;
        private String department;
        private String receiver;

        public String getCompany() {
            return company;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getDepartment() {
            return department;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }
    }

    /**
     * One line of the quotation: product identity, quantity, prices and cost, and the server's
     * status and permission flags for that line.
     */
    public class Item {

        private int id;
        private int productSeriesId;
        private String productCode;
        /**
         * imageUrl is text as sent; it is not validated or made absolute here.
         */
        private String imageUrl;
        private String productName;
        private String customCode;
        /**
         * brandId is a String, the same type as Brand.id.
         */
        private String brandId;
        /**
         * count and dispatchDays are ints, so a fractional JSON number such as 1.5 makes Gson fail
         * to parse the reply.
         */
        private int count;
        private int dispatchDays;
        /**
         * Both unit prices come from the server; neither is computed here from the other and a tax
         * rate.
         */
        private double unitPriceWithoutTax;
        private double unitPriceWithTax;
        /**
         * Supplier lead time is text, while dispatchDays is a number.
         */
        private String supplierDispatchDays;
        /**
         * firstCost sits beside the selling prices with no link between them here.
         */
        private double firstCost;
        private String statusName;
        /**
         * status is a numeric code and statusName is its label. Both are stored as sent, and this
         * class does not keep them in step.
         */
        private int status;
        private boolean noQuotation;
        private String remark;
        private String insideRemark;
        private boolean published;
        /**
         * Gson uses field names, so the JSON keys are isGift and isDraft, even though the
         * accessors are named isGift/setGift and isDraft/setDraft.
         */
        private boolean isGift;
        private String updatedOn;
        /**
         * Two attachment addresses are kept, and either may be null when its key is not sent.
         */
        private String attachmentUrl;
        private String attachmentDownloadUrl;
        /**
         * The line subtotal as sent. It is not recomputed from count and unitPriceWithTax; for
         * example, count 3 at 10.0 does not set it to 30.0.
         */
        private double subTotalWithTax;
        /**
         * The resolve state is a code, with resolveStatusName as its label. auditStatusName has no
         * numeric partner here, only the audited flag.
         */
        private int resolveStatus;
        private String auditStatusName;
        private String resolveStatusName;
        private String resolveDepartment;
        /**
         * askPrice and noQuotation are two separate flags, and the class enforces no relation
         * between them.
         */
        private boolean askPrice;
        /**
         * Per-line permissions; each one reads as false when absent.
         */
        private boolean canEdit;
        private boolean canResolve;
        private boolean canAudit;
        /**
         * canPurchase, canAudit and canResolve come per line; the order itself only carries
         * canEdit.
         */
        private boolean canPurchase;
        private boolean isDraft;
        private boolean audited;

        /**
         * Item ids and productSeriesId read as 0 when the reply lacks them.
         */
        public int getId() {
            return id;
        }

        public int getProductSeriesId() {
            return productSeriesId;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProductName() {
            return productName;
        }

        public String getCustomCode() {
            return customCode;
        }

        public String getBrandId() {
            return brandId;
        }

        public int getCount() {
            return count;
        }

        public int getDispatchDays() {
            return dispatchDays;
        }

        public double getUnitPriceWithoutTax() {
            return unitPriceWithoutTax;
        }

        public double getUnitPriceWithTax() {
            return unitPriceWithTax;
        }

        public String getSupplierDispatchDays() {
            return supplierDispatchDays;
        }

        public double getFirstCost() {
            return firstCost;
        }

        public String getStatusName() {
            return statusName;
        }

        public int getStatus() {
            return status;
        }

        public boolean isNoQuotation() {
            return noQuotation;
        }

        public String getRemark() {
            return remark;
        }

        public String getInsideRemark() {
            return insideRemark;
        }

        public boolean isPublished() {
            return published;
        }

        public boolean isGift() {
            return isGift;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public String getAttachmentUrl() {
            return attachmentUrl;
        }

        public String getAttachmentDownloadUrl() {
            return attachmentDownloadUrl;
        }

        public double getSubTotalWithTax() {
            return subTotalWithTax;
        }

        public int getResolveStatus() {
            return resolveStatus;
        }

        public String getAuditStatusName() {
            return auditStatusName;
        }

        public String getResolveStatusName() {
            return resolveStatusName;
        }

        public String getResolveDepartment() {
            return resolveDepartment;
        }

        public boolean isAskPrice() {
            return askPrice;
        }

        public boolean isCanEdit() {
            return canEdit;
        }

        public boolean isCanResolve() {
            return canResolve;
        }

        public boolean isCanAudit() {
            return canAudit;
        }

        public boolean isCanPurchase() {
            return canPurchase;
        }

        public boolean isDraft() {
            return isDraft;
        }

        public boolean isAudited() {
            return audited;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProductSeriesId(int productSeriesId) {
            this.productSeriesId = productSeriesId;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setCustomCode(String customCode) {
            this.customCode = customCode;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDispatchDays(int dispatchDays) {
            this.dispatchDays = dispatchDays;
        }

        public void setUnitPriceWithoutTax(double unitPriceWithoutTax) {
            this.unitPriceWithoutTax = unitPriceWithoutTax;
        }

        public void setUnitPriceWithTax(double unitPriceWithTax) {
            this.unitPriceWithTax = unitPriceWithTax;
        }

        public void setSupplierDispatchDays(String supplierDispatchDays) {
            this.supplierDispatchDays = supplierDispatchDays;
        }

        public void setFirstCost(double firstCost) {
            this.firstCost = firstCost;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setNoQuotation(boolean noQuotation) {
            this.noQuotation = noQuotation;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setInsideRemark(String insideRemark) {
            this.insideRemark = insideRemark;
        }

        public void setPublished(boolean published) {
            this.published = published;
        }

        /**
         * Setter for the isGift field; Gson sets fields directly and does not call it.
         */
        public void setGift(boolean gift) {
            isGift = gift;
        }

        public void setUpdatedOn(String updatedOn) {
            this.updatedOn = updatedOn;
        }

        public void setAttachmentUrl(String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
        }

        public void setAttachmentDownloadUrl(String attachmentDownloadUrl) {
            this.attachmentDownloadUrl = attachmentDownloadUrl;
        }

        public void setSubTotalWithTax(double subTotalWithTax) {
            this.subTotalWithTax = subTotalWithTax;
        }

        public void setResolveStatus(int resolveStatus) {
            this.resolveStatus = resolveStatus;
        }

        public void setAuditStatusName(String auditStatusName) {
            this.auditStatusName = auditStatusName;
        }

        public void setResolveStatusName(String resolveStatusName) {
            this.resolveStatusName = resolveStatusName;
        }

        public void setResolveDepartment(String resolveDepartment) {
            this.resolveDepartment = resolveDepartment;
        }

        public void setAskPrice(boolean askPrice) {
            this.askPrice = askPrice;
        }

        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }

        public void setCanResolve(boolean canResolve) {
            this.canResolve = canResolve;
        }

        public void setCanAudit(boolean canAudit) {
            this.canAudit = canAudit;
        }

        public void setCanPurchase(boolean canPurchase) {
            this.canPurchase = canPurchase;
        }

        public void setDraft(boolean draft) {
            isDraft = draft;
        }

        public void setAudited(boolean audited) {
            this.audited = audited;
        }
    }

    /**
     * Has only the two-argument constructor, so code creating a Brand supplies both values. Gson
     * does not call that constructor and sets the fields straight from JSON.
     */
    public static class Brand {

        private String id;
        private String code;

        /**
         * Stores the arguments as given, and accepts null for either.
         */
        public Brand(String id, String code) {
            this.id = id;
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
