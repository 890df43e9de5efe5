/*
 * Describes one interaction event tied to a referenced record, given by an id and a model type
 * plus an event type. The constructor fixes the three identifying values and sets the web site to
 * RV. The device starts as ANDROID through its field initializer. Date and user agent stay null
 * until their setters run, so a caller that needs them must set them after construction.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.enums.DeviceEnum;
import com.valletra.rentaoventa.data.db.enums.ModelTypeEnum;
import com.valletra.rentaoventa.data.db.enums.TypeEnum;
import com.valletra.rentaoventa.data.db.enums.WebSiteEnum;

import java.util.Date;

public class Interaction {

    /**
     * The constructor does not set this, so it remains null until setDate is called.
     */
    private Date date;
    /**
     * Field initializers run before the constructor body, so every new instance starts with
     * ANDROID unless setDevice is called afterwards.
     */
    private DeviceEnum device = DeviceEnum.ANDROID;
    private ModelTypeEnum modelType;
    private Long referenceId;
    private TypeEnum type;
    private String userAgent;
    private WebSiteEnum webSite;

    /**
     * The arguments are stored without null checks, and their order (id, model type, event type)
     * differs from the field order.
     */
    public Interaction(Long referenceId, ModelTypeEnum modelType, TypeEnum type) {
        this.modelType = modelType;
        this.referenceId = referenceId;
        this.type =type;
        // Each new instance is given RV here regardless of its arguments; setWebSite can change it
        // later.
        this.webSite = WebSiteEnum.RV;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public DeviceEnum getDevice() {
        return device;
    }

    public void setDevice(DeviceEnum device) {
        this.device = device;
    }

    public ModelTypeEnum getModelType() {
        return modelType;
    }

    public void setModelType(ModelTypeEnum modelType) {
        this.modelType = modelType;
    }

    public Long getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(Long referenceId) {
        this.referenceId = referenceId;
    }

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public WebSiteEnum getWebSite() {
        return webSite;
    }

    public void setWebSite(WebSiteEnum webSite) {
        this.webSite = webSite;
    }
}
