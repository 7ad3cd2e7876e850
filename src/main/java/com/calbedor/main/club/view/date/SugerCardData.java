/*
 * Carries one card's tags, position, current page and list of cells, and can build that cell list
 * from a NavigationEntity's tabs. parseCardData copies each tab's icon url, name, scheme, type and
 * value into a new SugerCellData; every other field keeps its default.
 */
package com.calbedor.main.club.view.date;

import java.util.ArrayList;
import java.util.List;

public class SugerCardData {

    /**
     * cardtag and pagetag start as empty strings rather than null, so statistics built from a card
     * get empty tags unless a setter supplies other values.
     */
    public String cardtag = "";
    public int cardposition;
    public Object cardstyle;
    public Object carddata;
    public List<SugerCellData> cells;
    public String pagetag = "";
    public int currentPage = 0;

    public String getCardtag() {
        return cardtag;
    }

    public void setCardtag(String cardtag) {
        this.cardtag = cardtag;
    }

    public int getCardposition() {
        return cardposition;
    }

    public void setCardposition(int cardposition) {
        this.cardposition = cardposition;
    }

    public Object getCardstyle() {
        return cardstyle;
    }

    public void setCardstyle(Object cardstyle) {
        this.cardstyle = cardstyle;
    }

    public Object getCarddata() {
        return carddata;
    }

    public void setCarddata(Object carddata) {
        this.carddata = carddata;
    }

    public List<SugerCellData> getCells() {
        return cells;
    }

    public void setCells(List<SugerCellData> cells) {
        this.cells = cells;
    }

    public String getPagetag() {
        return pagetag;
    }

    public void setPagetag(String pagetag) {
        this.pagetag = pagetag;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns null when the entity is null or has no tabs, and also when any exception is thrown
     * while copying. A null tab ends the loop early and returns a card holding only the cells
     * copied before it; for example, tabs [a, null, c] yield a cell for a alone.
     */
    public static SugerCardData parseCardData(NavigationEntity entity){

        if(entity == null || entity.getTabList() == null || entity.getTabList().size() == 0)
            return null;

        SugerCardData data;

        try{

            data = new SugerCardData();
            List<SugerCellData> sugerCellDatas = new ArrayList<>();
            data.setCells(sugerCellDatas);

            for(int i=0;i < entity.getTabList().size();i++){

                if(entity.getTabList().get(i) ==  null){
                    return data;
                }

                SugerCellData sugerCellData = new SugerCellData();
                sugerCellData.setIcon(entity.getTabList().get(i).iconurl);
                sugerCellData.setTitle(entity.getTabList().get(i).name);
                sugerCellData.setScheam(entity.getTabList().get(i).scheme);

                sugerCellData.setType(entity.getTabList().get(i).type);
                sugerCellData.setValue(entity.getTabList().get(i).value);
                sugerCellDatas.add(sugerCellData);
            }

        }catch (Exception e){
            return null;
        }

        return data;
    }
}
