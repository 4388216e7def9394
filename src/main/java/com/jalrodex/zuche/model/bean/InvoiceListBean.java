/*
 * Describes one previously submitted invoice request, with its title, amount, mailing address,
 * application time, processing status, courier number and order number; all are read-only strings.
 */
package com.jalrodex.zuche.model.bean;

/**
 * 发票申请记录。
 */
public class InvoiceListBean {
	private String invoice_title; // 发票抬头
	private String price; // 金额
	private String recip_address; // 邮寄地址
	private String apply_time; // 申请时间
	/**
	 * Stored as text, so checks compare against the strings "0" or "1", not numbers.
	 */
	private String status; // 状态 0待开票 1已邮寄
	private String express_id; // 快递单号
	private String order_id; // 订单编号

	public String getInvoice_title() {
		return invoice_title;
	}

	public String getPrice() {
		return price;
	}

	public String getRecip_address() {
		return recip_address;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getStatus() {
		return status;
	}

	public String getExpress_id() {
		return express_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	@Override
	public String toString() {
		return "InvoiceListBean [invoice_title=" + invoice_title + ", price=" + price + ", recip_address=" + recip_address + ", apply_time=" + apply_time + ", status=" + status + ", express_id=" + express_id + ", order_id=" + order_id + "]";
	}
}
