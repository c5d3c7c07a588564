package model;

/**
 * 筛选数据(只作列表元素类型)
 */
public class FilterData {
}
