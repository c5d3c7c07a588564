package model;

/**
 * 首页条目(只作列表元素类型)
 */
public class HomeItem {
}
