/*
 * Builds business-card layouts on top of SimpleBCard. One factory places a logo, the company name,
 * a person's name, a work position and three contact lines with fixed sizes, positions, fonts and
 * colors. The other factory sets only a background image.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.fenritor.businesscard.ElemBuilder;
import com.fenritor.businesscard.SimpleBCard;

public class BCard extends SimpleBCard {
  public static BCard getDefaultBCard() {
    BCard result = new BCard();
    // Only the logo is given both a height and a width. The text elements below set just a height.
    result.setLogo(new ElemBuilder().setHeight(35.97F).setWidth(19.96F).setxPosition(11.57F).setyPosition(32.37F).createElem());
    result.setCompanyName(new ElemBuilder().setHeight(8.63F).setxPosition(53.49F).setyPosition(29.49F).setFont("7").setColor("0059C1").createElem());
    result.setName(new ElemBuilder().setHeight(11.51F).setxPosition(53.49F).setyPosition(11.87F).setFont("7").setColor("0059C1").createElem());
    result.setWorkPosition(new ElemBuilder().setHeight(7.55F).setxPosition(53.49F).setyPosition(23.02F).setFont("7").setColor("707070").createElem());

    // The three contact lines share height, font and colors. They differ in y position, which
    // steps down the card, and in icon type 1, 2 and 3.
    result.setWhatsApp(new ElemBuilder().setHeight(7.55F).setxPosition(53.89F).setyPosition(57.19F).setFont("7").setColor("707070").setIconType(1).setIconColor("0059C1").createElem());
    result.setEmail(new ElemBuilder().setHeight(7.55F).setxPosition(53.49F).setyPosition(67.26F).setFont("7").setColor("707070").setIconType(2).setIconColor("0059C1").createElem());
    result.setWebSite(new ElemBuilder().setHeight(7.55F).setxPosition(53.29F).setyPosition(77.33F).setFont("7").setColor("707070").setIconType(3).setIconColor("0059C1").createElem());
    return result;
  }

  /**
   * Apart from the background, every element is left as a new BCard has it.
   */
  public static BCard getBCardWithBackground(String background) {
    BCard result = new BCard();
    result.setBackgroundImage(background);
    return result;
  }
}
