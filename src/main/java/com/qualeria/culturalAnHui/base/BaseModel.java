package com.qualeria.culturalAnHui.base;

import com.qualeria.culturalAnHui.network.NetworkManager;

/**
 * Base of every model: gives it the shared network manager and a TAG that identifies its requests.
 */
public class BaseModel {
    public String TAG;
    protected NetworkManager networkManager = NetworkManager.getInstance();
}
