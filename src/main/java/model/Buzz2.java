package model;

/**
 * 商家(parseBuzzList)：与 Buzz 同一数据
 */
public class Buzz2 extends Buzz {
}
