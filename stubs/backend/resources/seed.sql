-- Seed rows of the backend stand-in (backend.Backend). Passwords are all 1234.
INSERT INTO department VALUES
 ('MTM', 'ซ่อมบำรุงเครื่องกล', 'Mechanical Maintenance', 'F1'),
 ('MTE', 'ซ่อมบำรุงไฟฟ้า', 'Electrical Maintenance', 'F1'),
 ('PRD', 'ฝ่ายผลิต', 'Production', 'F1'),
 ('PKG', 'ฝ่ายบรรจุ', 'Packing', 'F1');

INSERT INTO users VALUES
 ('101', 'somchai', '1234', 'EMP001', 'สมชาย ใจดี', 'Somchai Jaidee', 'MTM', 'high', 'F1', 'MT', 'หัวหน้าแผนกซ่อมบำรุง'),
 ('102', 'somsak', '1234', 'EMP002', 'สมศักดิ์ รักงาน', 'Somsak Rakngan', 'MTM', 'tech', 'F1', 'MT', 'ช่างซ่อมบำรุง'),
 ('103', 'wichai', '1234', 'EMP003', 'วิชัย แสงทอง', 'Wichai Saengthong', 'MTE', 'tech', 'F1', 'MT', 'ช่างไฟฟ้า'),
 ('104', 'malee', '1234', 'EMP004', 'มาลี ศรีสุข', 'Malee Srisuk', 'PRD', 'user', 'F1', 'PD', 'พนักงานฝ่ายผลิต');

INSERT INTO machine VALUES
 ('M001', 'เครื่องฉีดพลาสติก 1', 'Injection Molding Machine 1', 'INJ', 'PRD', 'fileupload/machine/M001.png'),
 ('M002', 'เครื่องฉีดพลาสติก 2', 'Injection Molding Machine 2', 'INJ', 'PRD', 'fileupload/machine/M002.png'),
 ('M003', 'เครื่องอัดลม', 'Air Compressor', 'CMP', 'PRD', 'fileupload/machine/M003.png'),
 ('M101', 'เครื่องบรรจุถุง', 'Bagging Machine', 'PKM', 'PKG', 'fileupload/machine/M101.png'),
 ('M102', 'สายพานลำเลียง', 'Belt Conveyor', 'CNV', 'PKG', 'fileupload/machine/M102.png'),
 ('M201', 'เครื่องกลึง', 'Lathe', 'MTL', 'MTM', 'fileupload/machine/M201.png'),
 ('M202', 'เครื่องเจาะ', 'Drilling Machine', 'MTL', 'MTM', 'fileupload/machine/M202.png'),
 ('M301', 'ตู้ควบคุมไฟฟ้าหลัก', 'Main Distribution Board', 'MDB', 'MTE', 'fileupload/machine/M301.png'),
 ('M302', 'เครื่องกำเนิดไฟฟ้าสำรอง', 'Standby Generator', 'GEN', 'MTE', 'fileupload/machine/M302.png');

INSERT INTO symptom VALUES
 ('S101', 'INJ', 'ฉีดไม่ออก', 'No injection'), ('S102', 'INJ', 'น้ำมันไฮดรอลิกรั่ว', 'Hydraulic oil leak'),
 ('S103', 'INJ', 'ฮีตเตอร์ไม่ร้อน', 'Heater not heating'),
 ('S201', 'CMP', 'แรงลมตก', 'Low air pressure'), ('S202', 'CMP', 'เสียงดังผิดปกติ', 'Abnormal noise'),
 ('S301', 'PKM', 'ซีลถุงไม่ติด', 'Bag not sealing'), ('S302', 'PKM', 'ตัดถุงไม่ขาด', 'Cutter not cutting'),
 ('S401', 'CNV', 'สายพานขาด', 'Belt broken'), ('S402', 'CNV', 'มอเตอร์ไม่หมุน', 'Motor not running'),
 ('S501', 'MTL', 'สปินเดิลสั่น', 'Spindle vibration'), ('S502', 'MTL', 'ระบบหล่อเย็นไม่ทำงาน', 'Coolant not working'),
 ('S601', 'MDB', 'เบรกเกอร์ทริป', 'Breaker tripped'), ('S602', 'MDB', 'ไฟกระพริบ', 'Power flicker'),
 ('S701', 'GEN', 'สตาร์ทไม่ติด', 'Fails to start'), ('S702', 'GEN', 'ควันดำ', 'Black smoke');

INSERT INTO equipment VALUES
 ('EQ-M001-1', 'M001', 'ปั๊มไฮดรอลิก', 'Hydraulic pump'), ('EQ-M001-2', 'M001', 'ฮีตเตอร์', 'Heater band'),
 ('EQ-M001-3', 'M001', 'ชุดสกรูฉีด', 'Injection screw'),
 ('EQ-M002-1', 'M002', 'ปั๊มไฮดรอลิก', 'Hydraulic pump'), ('EQ-M002-2', 'M002', 'ฮีตเตอร์', 'Heater band'),
 ('EQ-M003-1', 'M003', 'มอเตอร์', 'Motor'), ('EQ-M003-2', 'M003', 'เพรสเชอร์สวิตช์', 'Pressure switch'),
 ('EQ-M101-1', 'M101', 'ชุดซีลความร้อน', 'Heat sealer'), ('EQ-M101-2', 'M101', 'ใบมีดตัด', 'Cutter blade'),
 ('EQ-M102-1', 'M102', 'สายพาน', 'Belt'), ('EQ-M102-2', 'M102', 'มอเตอร์เกียร์', 'Gear motor'),
 ('EQ-M201-1', 'M201', 'สปินเดิล', 'Spindle'), ('EQ-M201-2', 'M201', 'ปั๊มหล่อเย็น', 'Coolant pump'),
 ('EQ-M202-1', 'M202', 'สปินเดิล', 'Spindle'), ('EQ-M202-2', 'M202', 'มอเตอร์', 'Motor'),
 ('EQ-M301-1', 'M301', 'เบรกเกอร์หลัก', 'Main breaker'), ('EQ-M301-2', 'M301', 'มิเตอร์ไฟฟ้า', 'Power meter'),
 ('EQ-M302-1', 'M302', 'เครื่องยนต์', 'Engine'), ('EQ-M302-2', 'M302', 'แบตเตอรี่', 'Battery');

INSERT INTO codes VALUES
 ('state', '1', 'รอสั่งซ่อม', 'Waiting for order'), ('state', '2', 'กำลังดำเนินการ', 'In progress'),
 ('state', '3', 'ปิดงาน', 'Closed'), ('state', '4', 'ยกเลิก', 'Cancelled'),
 ('wait', 'W01', 'เริ่มซ่อม', 'Repair work'), ('wait', 'W02', 'รออะไหล่', 'Waiting for parts'),
 ('wait', 'W03', 'รอช่างภายนอก', 'Waiting for contractor'), ('wait', 'W04', 'รอฝ่ายผลิตหยุดเครื่อง', 'Waiting for production stop'),
 ('type', 'BM', 'ซ่อมเมื่อเสีย', 'Breakdown maintenance'), ('type', 'CM', 'ซ่อมแก้ไขปรับปรุง', 'Corrective maintenance'),
 ('type', 'PS', 'สนับสนุนการผลิต', 'Production support'),
 ('case', 'K01', 'ใช้งานผิดวิธี', 'Misuse'), ('case', 'K02', 'เสื่อมสภาพตามอายุ', 'Wear and tear'),
 ('case', 'K03', 'ขาดการบำรุงรักษา', 'Lack of maintenance'),
 ('cause', 'C01', 'ลูกปืนแตก', 'Broken bearing'), ('cause', 'C02', 'ซีลรั่ว', 'Leaking seal'),
 ('cause', 'C03', 'ฟิวส์ขาด', 'Blown fuse'), ('cause', 'C04', 'สายพานหย่อน', 'Loose belt'),
 ('remedy', 'R01', 'เปลี่ยนอะไหล่', 'Replace part'), ('remedy', 'R02', 'ปรับตั้ง', 'Adjust'),
 ('remedy', 'R03', 'ทำความสะอาด', 'Clean');

-- work orders: 1-2 wait to be ordered, 3-5, 8, 10 are in work, 6, 9, 14, 15 closed, 7 cancelled, 11-13 are last year's
INSERT INTO wo(wono, department_code, machine_code, symptom_code, etc, requestor, requestor_dept, issuedate, chk_mcstop, picfi_loca, wo_state) VALUES
 ('WO00001', 'PRD', 'M001', 'S101', 'เครื่องหยุดกลางกะ มีเสียงดังก่อนหยุด', '104', 'PRD', AGO(0, 2), '1', 'WO00001.png', '1'),
 ('WO00002', 'PKG', 'M101', 'S301', '', '104', 'PRD', AGO(0, 1), '0', '', '1');
INSERT INTO wo(wono, department_code, machine_code, symptom_code, etc, requestor, requestor_dept, issuedate, chk_mcstop, picfi_loca,
    wo_state, wo_type, eq_code, responsibled, approver, needdate, orderdate, fixdetail) VALUES
 ('WO00003', 'PRD', 'M002', 'S102', 'น้ำมันหยดใต้เครื่อง', '104', 'PRD', AGO(0, 26), '0', '', '2', 'BM', 'EQ-M002-1', '102', '101', AGO(0, 2), AGO(0, 25), ''),
 ('WO00004', 'PRD', 'M003', 'S201', '', '104', 'PRD', AGO(0, 50), '1', 'WO00004.png', '2', 'CM', 'EQ-M003-1', '102', '101', AGO(0, 20), AGO(0, 49),
  'ตรวจเช็คมอเตอร์ พบลูกปืนสึก'),
 ('WO00005', 'PKG', 'M102', 'S401', 'สายพานขาดตรงรอยต่อ', '103', 'MTE', AGO(0, 6), '1', '', '2', 'BM', 'EQ-M102-1', '102', '101', AGO(0, 1), AGO(0, 6),
  'ถอดสายพานออกตรวจ'),
 ('WO00008', 'PRD', 'M002', 'S101', '', '101', 'MTM', AGO(0, 30), '0', '', '2', 'PS', 'EQ-M002-2', '101', '101', AGO(0, 3), AGO(0, 30), 'ปรับตั้งแม่พิมพ์'),
 ('WO00010', 'MTE', 'M301', 'S601', 'ไฟดับทั้งไลน์', '102', 'MTM', AGO(0, 10), '1', '', '2', 'BM', 'EQ-M301-1', '103', '101', AGO(0, 4), AGO(0, 9), '');
INSERT INTO wo(wono, department_code, machine_code, symptom_code, etc, requestor, requestor_dept, issuedate, wo_state, wo_type, eq_code,
    responsibled, approver, orderdate, fixdetail, wo_case, wo_cause, wo_remedy, closedate) VALUES
 ('WO00006', 'PRD', 'M001', 'S103', '', '104', 'PRD', AGO(0, 120), '3', 'CM', 'EQ-M001-2', '102', '101', AGO(0, 119), 'เปลี่ยนฟิวส์ฮีตเตอร์',
  'K02', 'C03', 'R01', AGO(0, 100)),
 ('WO00009', 'PKG', 'M101', 'S302', '', '101', 'MTM', AGO(0, 200), '3', 'CM', 'EQ-M101-2', '101', '101', AGO(0, 199), 'ลับใบมีดใหม่',
  'K02', 'C04', 'R02', AGO(0, 190)),
 ('WO00011', 'PRD', 'M001', 'S102', '', '104', 'PRD', AGO(1, 10), '3', 'BM', 'EQ-M001-1', '102', '101', AGO(1, 9), 'เปลี่ยนซีลปั๊ม',
  'K02', 'C02', 'R01', AGO(1, 2)),
 ('WO00012', 'PKG', 'M102', 'S402', '', '104', 'PRD', AGO(1, 20), '3', 'BM', 'EQ-M102-2', '103', '101', AGO(1, 19), 'เปลี่ยนคอนแทคเตอร์',
  'K03', 'C03', 'R01', AGO(1, 12)),
 ('WO00014', 'PRD', 'M003', 'S202', '', '104', 'PRD', AGO(0, 150), '3', 'PS', 'EQ-M003-2', '102', '101', AGO(0, 149), 'ขันน็อตฐานเครื่อง',
  'K03', '', 'R02', AGO(0, 140)),
 ('WO00015', 'MTM', 'M202', 'S502', '', '102', 'MTM', AGO(0, 300), '3', 'PS', 'EQ-M202-1', '102', '101', AGO(0, 299), 'ล้างถังหล่อเย็น',
  'K03', '', 'R03', AGO(0, 290));
INSERT INTO wo(wono, department_code, machine_code, symptom_code, etc, requestor, requestor_dept, issuedate, wo_state, cancel_cause, cancel_by, closedate) VALUES
 ('WO00007', 'MTM', 'M201', 'S501', '', '102', 'MTM', AGO(0, 72), '4', 'แจ้งซ้ำกับใบงานเดิม', 'EMP001', AGO(0, 70)),
 ('WO00013', 'PRD', 'M003', 'S202', '', '104', 'PRD', AGO(1, 30), '4', 'เครื่องกลับมาทำงานปกติ', 'EMP001', AGO(1, 29));

INSERT INTO wo_time(wono, waitcause, hr, startdatetime, enddatetime, fixdetail) VALUES
 ('WO00004', 'W01', 'EMP002', AGO(0, 48), AGO(0, 46), 'ตรวจเช็คมอเตอร์'),
 ('WO00004', 'W02', 'EMP002', AGO(0, 46), AGO(0, 30), ''),
 ('WO00004', 'W01', 'EMP002', AGO(0, 30), AGO(0, 28), 'ตรวจเช็คมอเตอร์ พบลูกปืนสึก'),
 ('WO00005', 'W01', 'EMP002', AGO(0, 5), AGO(0, 4), 'ถอดสายพานออกตรวจ'),
 ('WO00005', 'W02', 'EMP002', AGO(0, 4), NULL, NULL),
 ('WO00006', 'W01', 'EMP002', AGO(0, 118), AGO(0, 110), 'ตรวจพบฟิวส์ขาด'),
 ('WO00006', 'W01', 'EMP002', AGO(0, 105), AGO(0, 101), 'เปลี่ยนฟิวส์ฮีตเตอร์'),
 ('WO00008', 'W01', 'EMP001', AGO(0, 29), AGO(0, 27), 'ปรับตั้งแม่พิมพ์');

INSERT INTO wo_inv(wono, inv_code, used_amt) VALUES ('WO00004', 'P0001', '2'), ('WO00006', 'P0003', '1');

INSERT INTO files VALUES ('fileupload/machine/M001.png',
 X'89504E470D0A1A0A0000000D494844520000002000000018080200000014316863000000244944415478DA6370CB5B4053C4306AC1A805A3168C5A306AC1A805A3168C5A30342C0000DACBFC2E9DACFB610000000049454E44AE426082'),
 ('fileupload/inv/P0001.png',
 X'89504E470D0A1A0A0000000D494844520000002000000018080200000014316863000000244944415478DA633851A14153C4306AC1A805A3168C5A306AC1A805A3168C5A30342C0000A8F7383D65E1D3700000000049454E44AE426082'),
 ('fileupload/workOrder/uploadReqst/WO00001.png',
 X'89504E470D0A1A0A0000000D494844520000002000000018080200000014316863000000244944415478DA63889A164553C4306AC1A805A3168C5A306AC1A805A3168C5A30342C000078E2DE2E875018610000000049454E44AE426082'),
 ('fileupload/workOrder/attach/WO00004_report.txt',
 X'4D6F746F72204D3030333A2062656172696E67203632303420776F726E206F6E20647269766520736964652C207265706C616365642077697468206E657720534B4620363230342D3252532E0A');
INSERT INTO files SELECT picfi_loca, (SELECT data FROM files WHERE path = 'fileupload/machine/M001.png') FROM machine WHERE code <> 'M001';
INSERT INTO files SELECT 'fileupload/inv/P000' || x || '.png', (SELECT data FROM files WHERE path = 'fileupload/inv/P0001.png') FROM SYSTEM_RANGE(2, 3);
INSERT INTO files SELECT 'fileupload/workOrder/uploadReqst/WO00004.png', data FROM files WHERE path = 'fileupload/workOrder/uploadReqst/WO00001.png';
INSERT INTO files SELECT 'fileupload/workOrder/attach/WO00004_bearing.png', data FROM files WHERE path = 'fileupload/workOrder/uploadReqst/WO00001.png';
INSERT INTO wo_file(wono, path, caption) VALUES
 ('WO00001', 'fileupload/workOrder/uploadReqst/WO00001.png', ''),
 ('WO00004', 'fileupload/workOrder/uploadReqst/WO00004.png', ''),
 ('WO00004', 'fileupload/workOrder/attach/WO00004_bearing.png', 'ลูกปืนที่สึก'),
 ('WO00004', 'fileupload/workOrder/attach/WO00004_report.txt', 'รายงานการซ่อม');

-- PM 1 untouched, PM 2 one item short, PM 3 another technician's, PM 4 closed; AM likewise
INSERT INTO checkorder(kind, id, code, machine_code, responsible, order_date, status) VALUES
 ('PM', '1', 'PM-M001-01', 'M001', '102', AGO(0, 20), '0'),
 ('PM', '2', 'PM-M003-01', 'M003', '102', AGO(0, 40), '0'),
 ('PM', '3', 'PM-M301-01', 'M301', '103', AGO(0, 40), '0'),
 ('PM', '4', 'PM-M002-01', 'M002', '102', AGO(0, 400), '1'),
 ('AM', 'AM-0001', 'AM-0001', 'M101', '102', AGO(0, 3), '0'),
 ('AM', 'AM-0002', 'AM-0002', 'M102', '102', AGO(0, 8), '0'),
 ('AM', 'AM-0003', 'AM-0003', 'M001', '104', AGO(0, 4), '0'),
 ('AM', 'AM-0004', 'AM-0004', 'M002', '104', AGO(0, 5), '0');
INSERT INTO checkitem(kind, order_id, eq_code, mainten_code, seq, mainten_name, pattern, min, max, note, result) VALUES
 ('PM', '1', 'EQ-M001-1', 'I01', 1, 'ตรวจระดับน้ำมันไฮดรอลิก', 'C', '', '', NULL, NULL),
 ('PM', '1', 'EQ-M001-1', 'I02', 2, 'วัดแรงดันปั๊ม (bar)', 'M', '100', '140', NULL, NULL),
 ('PM', '1', 'EQ-M001-2', 'I03', 1, 'ตรวจสภาพสายไฟฮีตเตอร์', 'C', '', '', NULL, NULL),
 ('PM', '1', 'EQ-M001-2', 'I04', 2, 'ทำความสะอาดฮีตเตอร์', 'C', '', '', NULL, NULL),
 ('PM', '2', 'EQ-M003-1', 'I01', 1, 'ตรวจเสียงมอเตอร์', 'C', '', '', NULL, '1'),
 ('PM', '2', 'EQ-M003-1', 'I02', 2, 'วัดกระแสมอเตอร์ (A)', 'M', '10', '15', '12.5', NULL),
 ('PM', '2', 'EQ-M003-2', 'I03', 1, 'ทดสอบเพรสเชอร์สวิตช์', 'C', '', '', NULL, NULL),
 ('PM', '2', 'EQ-M003-2', 'I04', 2, 'ตรวจรอยรั่วท่อลม', 'C', '', '', NULL, '0'),
 ('PM', '3', 'EQ-M301-1', 'I01', 1, 'ขันแน่นขั้วต่อสาย', 'C', '', '', NULL, NULL),
 ('PM', '3', 'EQ-M301-2', 'I02', 1, 'อ่านค่ามิเตอร์ (kWh)', 'M', '', '', NULL, NULL),
 ('PM', '4', 'EQ-M002-1', 'I01', 1, 'ตรวจระดับน้ำมันไฮดรอลิก', 'C', '', '', NULL, '1'),
 ('PM', '4', 'EQ-M002-2', 'I02', 1, 'ตรวจสภาพสายไฟฮีตเตอร์', 'C', '', '', NULL, '1'),
 ('AM', 'AM-0001', 'EQ-M101-1', 'A01', 1, 'ทำความสะอาดชุดซีล', 'C', '', '', NULL, NULL),
 ('AM', 'AM-0001', 'EQ-M101-1', 'A02', 2, 'ตรวจอุณหภูมิซีล (°C)', 'M', '150', '180', NULL, NULL),
 ('AM', 'AM-0001', 'EQ-M101-2', 'A03', 1, 'ตรวจความคมใบมีด', 'C', '', '', NULL, NULL),
 ('AM', 'AM-0002', 'EQ-M102-1', 'A01', 1, 'ตรวจความตึงสายพาน', 'C', '', '', NULL, '1'),
 ('AM', 'AM-0002', 'EQ-M102-2', 'A02', 1, 'ฟังเสียงมอเตอร์', 'C', '', '', NULL, NULL),
 ('AM', 'AM-0003', 'EQ-M001-1', 'A01', 1, 'เช็ดทำความสะอาดรอบเครื่อง', 'C', '', '', NULL, NULL),
 ('AM', 'AM-0003', 'EQ-M001-2', 'A02', 1, 'ตรวจไฟแสดงสถานะ', 'C', '', '', NULL, NULL),
 ('AM', 'AM-0004', 'EQ-M002-1', 'A01', 1, 'เช็ดทำความสะอาดรอบเครื่อง', 'C', '', '', NULL, NULL),
 ('AM', 'AM-0004', 'EQ-M002-2', 'A02', 1, 'ตรวจไฟแสดงสถานะ', 'C', '', '', NULL, NULL);

INSERT INTO inv VALUES
 ('P0001', '8850001000011', 'ลูกปืน 6204', 'Bearing 6204', '6204-2RS', '20x47x14 mm', 'fileupload/inv/P0001.png', 'MECH', 'SKF-6204', 'SN-6204-01', 'AS-0001', 'A', '5', '50', '10'),
 ('P0002', '8850001000028', 'สายพาน A-42', 'V-Belt A42', 'A-42', '13x1067 mm', 'fileupload/inv/P0002.png', 'MECH', 'BANDO-A42', '', '', 'A', '2', '20', '4'),
 ('P0003', '8850001000035', 'ฟิวส์ 10A', 'Fuse 10A', '10A 250V', '5x20 mm', 'fileupload/inv/P0003.png', 'ELEC', 'BUSS-10A', '', '', 'A', '10', '100', '20'),
 ('P0004', '8850001000042', 'ซีลน้ำมัน TC 35x52x7', 'Oil seal TC 35x52x7', 'TC', '35x52x7 mm', '', 'MECH', 'NOK-TC35527', '', '', 'A', '2', '10', '3'),
 ('P0005', '8850001000059', 'คอนแทคเตอร์ LC1D18', 'Contactor LC1D18', 'LC1D18', '18A 220V', '', 'ELEC', 'SE-LC1D18', 'SN-LC1D18-07', 'AS-0005', 'A', '1', '6', '2'),
 ('P0006', '8850001000066', 'ฮีตเตอร์แบนด์ 300W', 'Band heater 300W', 'BH-300', 'D60x40 mm', '', 'ELEC', 'BH-60-300', '', '', 'A', '2', '8', '3');
INSERT INTO rfid VALUES ('A', 'P0001'), ('B', 'P0002'), ('C', 'P0003'),
 ('E28011700000020A1B2C3D01', 'P0004'), ('E28011700000020A1B2C3D02', 'P0005'), ('E28011700000020A1B2C3D03', 'P0001');
INSERT INTO store VALUES ('S01', 'คลังอะไหล่หลัก'), ('S02', 'คลังซ่อมบำรุง');
INSERT INTO location VALUES ('A-01', 'S01', 'ชั้น A-01'), ('A-02', 'S01', 'ชั้น A-02'), ('B-01', 'S02', 'ตู้ B-01');
INSERT INTO stock VALUES
 ('P0001', 'S01', 'A-01', 12), ('P0001', 'S02', 'B-01', 3), ('P0002', 'S01', 'A-02', 6), ('P0002', 'S02', 'B-01', 2),
 ('P0003', 'S01', 'A-01', 40), ('P0003', 'S02', 'B-01', 15), ('P0004', 'S01', 'A-02', 8), ('P0004', 'S02', 'B-01', 1),
 ('P0005', 'S01', 'A-01', 4), ('P0005', 'S01', 'A-02', 2), ('P0006', 'S01', 'A-02', 5), ('P0006', 'S02', 'B-01', 0);

INSERT INTO app_version VALUES (5), (6);
