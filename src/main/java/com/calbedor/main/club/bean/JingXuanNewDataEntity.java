/*
 * Groups three paged results: insert items, owner-show items and topic items. Each one is a
 * ListDataResult, so each carries its own success flag, paging data and item list. All three stay
 * null until they are set.
 */
package com.calbedor.main.club.bean;

public class JingXuanNewDataEntity {
    private ListDataResult<JingXuanInsertDataEntity> listInsert;    
    private ListDataResult<JingXuanOwnerShowEntity> listShow;
    private ListDataResult<CheZhuHuaTiDataEntity> listTheme;
	public ListDataResult<JingXuanInsertDataEntity> getListInsert() {
		return listInsert;
	}
	public void setListInsert(ListDataResult<JingXuanInsertDataEntity> listInsert) {
		this.listInsert = listInsert;
	}
	public ListDataResult<JingXuanOwnerShowEntity> getListShow() {
		return listShow;
	}
	public void setListShow(ListDataResult<JingXuanOwnerShowEntity> listShow) {
		this.listShow = listShow;
	}
	public ListDataResult<CheZhuHuaTiDataEntity> getListTheme() {
		return listTheme;
	}
	public void setListTheme(ListDataResult<CheZhuHuaTiDataEntity> listTheme) {
		this.listTheme = listTheme;
	}
    
}
