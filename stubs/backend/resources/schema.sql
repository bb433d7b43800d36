-- Tables of the backend stand-in (backend.Backend): loaded into a fresh in-memory H2 database, then seed.sql.
-- Dates are text 'yyyy-MM-dd HH:mm:ss'. AGO(years, hours) gives such a text that many years and hours before now.
CREATE ALIAS AGO FOR 'backend.Backend.ago';

CREATE TABLE department(code VARCHAR PRIMARY KEY, nameth VARCHAR, nameen VARCHAR, factory VARCHAR);
-- staff_level 'high' = approver; hr_group 'MT' = maintenance staff who can hold jobs
CREATE TABLE users(userid VARCHAR PRIMARY KEY, username VARCHAR UNIQUE, password VARCHAR, code VARCHAR, nameth VARCHAR,
    nameen VARCHAR, dept_code VARCHAR, staff_level VARCHAR, factory VARCHAR, hr_group VARCHAR, hr_title VARCHAR);
CREATE TABLE machine(code VARCHAR PRIMARY KEY, nameth VARCHAR, nameen VARCHAR, mc_type VARCHAR, department_code VARCHAR, picfi_loca VARCHAR);
CREATE TABLE symptom(code VARCHAR PRIMARY KEY, mc_type VARCHAR, nameth VARCHAR, nameen VARCHAR);
CREATE TABLE equipment(code VARCHAR PRIMARY KEY, machine_code VARCHAR, nameth VARCHAR, nameen VARCHAR);
-- kinds: state (work order states), wait (wait causes), type (job types), case, cause, remedy (closing report)
CREATE TABLE codes(kind VARCHAR, code VARCHAR, nameth VARCHAR, nameen VARCHAR, PRIMARY KEY(kind, code));

-- wo_state: 1 waiting to be ordered, 2 ordered (in work), 3 closed, 4 cancelled
CREATE TABLE wo(wono VARCHAR PRIMARY KEY, department_code VARCHAR, machine_code VARCHAR, symptom_code VARCHAR, etc VARCHAR DEFAULT '',
    requestor VARCHAR, requestor_dept VARCHAR, issuedate VARCHAR, chk_mcstop VARCHAR DEFAULT '0', picfi_loca VARCHAR DEFAULT '',
    wo_state VARCHAR DEFAULT '1', wo_type VARCHAR, eq_code VARCHAR, responsibled VARCHAR, approver VARCHAR, needdate VARCHAR,
    orderdate VARCHAR, line_stop VARCHAR, protect VARCHAR, prevent VARCHAR, fixdetail VARCHAR, wo_case VARCHAR, wo_cause VARCHAR,
    wo_remedy VARCHAR, closedate VARCHAR, cancel_cause VARCHAR, cancel_by VARCHAR);
CREATE SEQUENCE wo_seq START WITH 100;
-- work and wait periods; hr = staff code; an open period has no enddatetime
CREATE TABLE wo_time(id IDENTITY PRIMARY KEY, wono VARCHAR, waitcause VARCHAR, hr VARCHAR, startdatetime VARCHAR, enddatetime VARCHAR, fixdetail VARCHAR);
CREATE TABLE wo_file(id IDENTITY PRIMARY KEY, wono VARCHAR, path VARCHAR, caption VARCHAR);
CREATE TABLE wo_inv(id IDENTITY PRIMARY KEY, wono VARCHAR, inv_code VARCHAR, used_amt VARCHAR);
-- served back under <prefix>/<path>; path starts with fileupload/
CREATE TABLE files(path VARCHAR PRIMARY KEY, data BLOB);

-- PM and AM orders (kind 'PM' / 'AM'; an AM order's id is its am_code), status 0 open, 1 closed
CREATE TABLE checkorder(kind VARCHAR, id VARCHAR, code VARCHAR, machine_code VARCHAR, responsible VARCHAR, order_date VARCHAR,
    status VARCHAR DEFAULT '0', closed_by VARCHAR, closedate VARCHAR, PRIMARY KEY(kind, id));
-- pattern 'C' = normal/abnormal tick (result 1/0), 'M' = written note
CREATE TABLE checkitem(kind VARCHAR, order_id VARCHAR, eq_code VARCHAR, mainten_code VARCHAR, seq INT, mainten_name VARCHAR,
    pattern VARCHAR, min VARCHAR, max VARCHAR, note VARCHAR, result VARCHAR, PRIMARY KEY(kind, order_id, eq_code, mainten_code));

CREATE TABLE inv(code VARCHAR PRIMARY KEY, barcode VARCHAR UNIQUE, nameth VARCHAR, nameen VARCHAR, inv_model VARCHAR, inv_size VARCHAR,
    inv_img VARCHAR, mc_kind VARCHAR, ref_code VARCHAR, serial VARCHAR, assetno VARCHAR, status VARCHAR, min VARCHAR, max VARCHAR, threshold VARCHAR);
CREATE TABLE rfid(tag VARCHAR PRIMARY KEY, inv_code VARCHAR);
CREATE TABLE store(code VARCHAR PRIMARY KEY, nameth VARCHAR);
CREATE TABLE location(code VARCHAR PRIMARY KEY, store_code VARCHAR, nameth VARCHAR);
CREATE TABLE stock(inv_code VARCHAR, store_code VARCHAR, loca_code VARCHAR, amt INT, PRIMARY KEY(inv_code, store_code, loca_code));

-- versions the update server holds (check_update.php answers the highest)
CREATE TABLE app_version(version INT PRIMARY KEY);
