/*
 * Pairs a property id with a lead id, either copied from a Lead or given as a property id alone.
 */
package com.valletra.rentaoventa.data.db.model.manage;

public class Favorite {
  private long propertyId;
  private long leadId;

  public Favorite(Lead lead) {
    propertyId = lead.getPropertyId();
    leadId = lead.getId();
  }

  /**
   * leadId keeps its default of 0 when only the property is known.
   */
  public Favorite (long propertyId){
    this.propertyId = propertyId;
  }

  public long getPropertyId() {
    return propertyId;
  }

  public void setPropertyId(long propertyId) {
    this.propertyId = propertyId;
  }

  public long getLeadId() {
    return leadId;
  }

  public void setLeadId(long leadId) {
    this.leadId = leadId;
  }
}
