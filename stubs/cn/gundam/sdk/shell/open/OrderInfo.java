// Stand-in for the UC game SDK, which no registry serves: only what the adapter calls.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final Object orderAmount;
    private final int payWay;
    private final String payWayName;

    public OrderInfo(String orderId, Object orderAmount, int payWay, String payWayName) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public String getOrderId() {
        return orderId;
    }

    public Object getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
