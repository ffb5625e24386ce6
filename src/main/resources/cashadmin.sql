-- Tables of the entities, and the actions that come with the program; run on every connection.
CREATE TABLE IF NOT EXISTS cmaction (
    cmactioncode INTEGER PRIMARY KEY,
    cmactionname VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS actionpanel (
    actionpanelcode INTEGER PRIMARY KEY,
    name VARCHAR(255),
    columncount INTEGER,
    rowcount INTEGER
);
CREATE TABLE IF NOT EXISTS actionpanelitem (
    actionpanelitemcode INTEGER PRIMARY KEY,
    dtype VARCHAR(31) NOT NULL,
    actionpanelcode INTEGER,
    name VARCHAR(255),
    cmactioncode INTEGER REFERENCES cmaction (cmactioncode),
    color VARCHAR(255),
    colorpressed VARCHAR(255),
    font VARCHAR(255),
    itemrow INTEGER,
    itemcolumn INTEGER,
    rowspan INTEGER,
    columnspan INTEGER,
    icon VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS tree_group (
    code VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    parentCode VARCHAR(255),
    parentType VARCHAR(255),
    parCode VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS middleserver (
    code VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    parentCode VARCHAR(255),
    parentType VARCHAR(255),
    parCode VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS shop (
    code VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    parentCode VARCHAR(255),
    parentType VARCHAR(255),
    parCode VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS category (
    code VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    parentCode VARCHAR(255),
    parentType VARCHAR(255),
    parCode VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS tagtype (
    code VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS tag (
    code VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    tagtypecode VARCHAR(255) REFERENCES tagtype (code)
);
MERGE INTO cmaction (cmactioncode, cmactionname) KEY (cmactioncode) VALUES
    (1, 'Оплата наличными'),
    (2, 'Оплата картой'),
    (3, 'Поиск товара'),
    (4, 'Количество'),
    (5, 'Скидка на чек'),
    (6, 'Отмена чека');
