/*
 * Maps one button: its name, the Cmaction it runs, two colors, a font, and its cell and span on
 * the panel's grid. The panel is linked only by its code. With the default inheritance strategy,
 * the subclasses' extra fields, such as icon, are columns of the same table. Equality, hash and
 * text all come from reflection over every field.
 */
package ru.selnedor.cashadmin.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A button of a touch panel, at column and row of its panel's grid and spanning columnspan by
 * rowspan cells. Its subclasses share its table.
 */
@Entity
@Inheritance
public class Actionpanelitem {

    @Id
    private Integer actionpanelitemcode;

    /**
     * A plain column rather than a relation: this is the side that writes the link, since
     * Actionpanel's join on it is read-only.
     */
    private Integer actionpanelcode;

    private String name;

    @ManyToOne
    @JoinColumn(name = "cmactioncode")
    private Cmaction action;

    private String color;

    private String colorpressed;

    private String font;

    /**
     * HQL and getByProperties use the names row and column; only the SQL uses itemrow and
     * itemcolumn.
     */
    @Column(name = "itemrow")
    private Integer row;

    @Column(name = "itemcolumn")
    private Integer column;

    private Integer rowspan;

    private Integer columnspan;

    public Integer getActionpanelitemcode() {
        return actionpanelitemcode;
    }

    public void setActionpanelitemcode(Integer actionpanelitemcode) {
        this.actionpanelitemcode = actionpanelitemcode;
    }

    public Integer getActionpanelcode() {
        return actionpanelcode;
    }

    public void setActionpanelcode(Integer actionpanelcode) {
        this.actionpanelcode = actionpanelcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Cmaction getAction() {
        return action;
    }

    public void setAction(Cmaction action) {
        this.action = action;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorpressed() {
        return colorpressed;
    }

    public void setColorpressed(String colorpressed) {
        this.colorpressed = colorpressed;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public Integer getRowspan() {
        return rowspan;
    }

    public void setRowspan(Integer rowspan) {
        this.rowspan = rowspan;
    }

    public Integer getColumnspan() {
        return columnspan;
    }

    public void setColumnspan(Integer columnspan) {
        this.columnspan = columnspan;
    }

    @Override
    public boolean equals(Object obj) {
        // The classes must be the same, so an ActionpanelitemServerV226 never equals a plain
        // Actionpanelitem. action is compared by Cmaction's identity equality, so items loaded in
        // different sessions differ even when they hold the same action.
        return obj != null && obj.getClass() == getClass() && EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // Covers every field, row and color among them, so changing one after the item is put in a
        // hash set leaves it unfindable there.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
