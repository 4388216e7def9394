// Replacement of the rental backend for local runs and tests: the orders (their model, the car list, booked
// times, prices, submission, the order lists, cancel, modify, renew and invoices).
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class OrderApi {

	private final RentalServer s;
	private final Store store;

	OrderApi(RentalServer s) {
		this.s = s;
		this.store = s.store;
	}

	void register() {
	}

	/**
	 * An order; field names are the app's OrderBean keys, times "yyyy-MM-dd HH:mm:ss". status: "1" booked, not
	 * settled; "2" cancelled; "3" rent settled (car returned); "4" settlement complete; "5" renewed; "6" delayed.
	 */
	public static class Order {
		String id;
		String uid;
		String carId;
		/** host:port of the car controller */
		String ip;
		String orderNum;
		String creatTime;
		String status;
		/** pick-up */
		String effectTime;
		/** booked return */
		String returnTime;
		/** return after renewals */
		String newReturnTime;
		String updateTime;
		String cancelTime;
		/** settlement */
		String endTime;
		String takeNet;
		String takeNetName;
		String backNet;
		String backNetName;
		String carseries;
		String model;
		String plateNum;
		String carFile;
		/** the deposit the user paid in (frozen while the order runs) */
		BigDecimal deposit;
		BigDecimal totalDeposit;
		BigDecimal timeDeposit;
		BigDecimal mileageDeposit;
		BigDecimal dispatchDeposit;
		BigDecimal damageDeposit;
		BigDecimal peccancyDeposit;
		/** sums over the renewals */
		BigDecimal reTimeDeposit;
		BigDecimal reMileageDeposit;
		/** costs, set on return */
		BigDecimal timeCost;
		String trueTime;
		BigDecimal mileageCost;
		String mileage;
		BigDecimal dispatchCost;
		BigDecimal lateCost;
		String lateLong;
		BigDecimal damageCost;
		BigDecimal peccancyCost;
		BigDecimal token;
		BigDecimal totalPrice;
		/** "1" once invoiced */
		String invoice;
		/** kept here, sent by their own endpoints */
		transient List<Renewal> renewals = new ArrayList<Renewal>();
		transient Invoice invoiceApplied;
	}

	/** A renewal of an order (RenewBean keys). */
	public static class Renewal {
		String creatTime;
		/** hours, e.g. "1.50" */
		String time;
		BigDecimal deposit;
		BigDecimal timeDeposit;
		BigDecimal mileageDeposit;
	}

	/** An invoice (InvoiceListBean keys); status "0" pending, "1" mailed. */
	public static class Invoice {
		String invoice_title;
		BigDecimal price;
		String recip_address;
		String apply_time;
		String status;
		String express_id;
		String order_id;
	}
}
