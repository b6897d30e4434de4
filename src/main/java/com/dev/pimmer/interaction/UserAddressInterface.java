/*
 * Listener for address events: a chosen delivery address, a replaced address list, and a request
 * to select the last city.
 */
package com.dev.pimmer.interaction;

import com.dev.pimmer.models.DeliveryAddress;

import java.util.List;

public
interface UserAddressInterface {

    void selectedAddress(DeliveryAddress address);

    void addressListChanged(List<DeliveryAddress> list);

    void selectLastCity();

}
