package model;

/**
 * 相似商家(parseBuzzItems)：与 Buzz 同一数据
 */
public class BuzzListItem extends Buzz {
}
